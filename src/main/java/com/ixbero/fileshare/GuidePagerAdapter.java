/*
 * Pager adapter over the guide screen's prebuilt pageViews list. Each page object is the view
 * itself: it is added to the ViewPager when instantiated and removed when destroyed, so
 * isViewFromObject is a plain identity check.
 */
package com.ixbero.fileshare;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePagerAdapter extends PagerAdapter {

    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pageViews.get(position));
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        // The page count follows pageViews, so the list must already be filled when the pager asks
        // for it.
        return activity.pageViews.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        // No state is saved, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
