/*
 * Tracks the guide pager. Selecting a page highlights its indicator dot and resets the others. A
 * drag that leaves the pager idle on the last page opens WifiFileActivity and closes the guide.
 */
package com.ixbero.fileshare;

import android.content.Intent;
import android.support.v4.view.ViewPager;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity guideActivity;

    int currentPage = 0;
    /**
     * Example: swiping onto the last page goes DRAGGING, SETTLING, IDLE, so the flag is true at
     * IDLE and nothing opens. A further drag on the last page cannot move, so it goes DRAGGING
     * then IDLE with the flag false, and WifiFileActivity opens.
     */
    boolean finishedScroll = false;

    GuidePageChangeListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (guideActivity.pager.getCurrentItem() == guideActivity.pager.getAdapter().getCount() - 1
                        && !finishedScroll) {
                    guideActivity.startActivity(new Intent(guideActivity,
                            WifiFileActivity.class));
                    guideActivity.finish();
                }
                finishedScroll = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                finishedScroll = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                finishedScroll = true;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int pos) {
        currentPage = pos;
        // Each pass sets the selected dot again, and only the other dots are reset to the plain
        // indicator.
        for (int i = 0; i < guideActivity.indicators.length; i++) {
            guideActivity.indicators[pos].setBackgroundResource(R.drawable.page_indicator_focused);
            if (pos != i) {
                guideActivity.indicators[i].setBackgroundResource(R.drawable.page_indicator);
            }
        }
    }
}
