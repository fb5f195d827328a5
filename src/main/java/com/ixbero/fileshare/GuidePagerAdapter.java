package com.ixbero.fileshare;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager adapter whose pages are the activity's prebuilt pageViews; each view is also the page key
 * object.
 */
final class GuidePagerAdapter extends PagerAdapter {

    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) activity.pageViews.get(arg1));
    }

    @Override
    public final void finishUpdate(View arg0) {
    }

    @Override
    public final int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView((View) activity.pageViews.get(arg1));
        // The returned view is the page key, matched by identity in isViewFromObject.
        return activity.pageViews.get(arg1);
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public final void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public final Parcelable saveState() {
        // No state is saved, so pages are always rebuilt from pageViews.
        return null;
    }

    @Override
    public final void startUpdate(View arg0) {
    }
}
