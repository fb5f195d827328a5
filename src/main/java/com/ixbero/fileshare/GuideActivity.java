/*
 * Shows a three-page introductory guide in a ViewPager, with one dot indicator per page. The pages
 * are inflated into pageViews, and one dot per page is built into indicators and added to the
 * layout's indicator group. The pager adapter and the page-change listener are given this
 * activity, so they can reach those pages and dots.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;

public class GuideActivity extends Activity {
	// 定义ViewPager对象
	ViewPager pager;

	// 定义一个ArrayList来存放View
	ArrayList<View> pageViews;

	private ImageView indicatorView;

	ImageView[] indicators;

	private ViewGroup rootLayout;

	private ViewGroup indicatorGroup;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, which this method calls further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 实例化ArrayList对象
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// 装载xml布局文件
		pageViews.add(inflater.inflate(R.layout.guide_item01, null));
		pageViews.add(inflater.inflate(R.layout.guide_item02, null));
		pageViews.add(inflater.inflate(R.layout.guide_item03, null));
		// 实例化小圆点的View
		indicators = new ImageView[pageViews.size()];
		rootLayout = (ViewGroup)inflater.inflate(R.layout.activity_guide,null);
		indicatorGroup = (ViewGroup) rootLayout.findViewById(R.id.viewGroup);
		pager = (ViewPager) rootLayout.findViewById(R.id.guidePages);
        // Each dot is one eighteenth of the display width; for example, a 720 px screen gives 40.
        // If the width can't be read, the size falls back to 60, and it is never allowed below 20.
        int indicatorSize = 60;
        try {
        	int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        	indicatorSize = displayWidth / 18;
		} catch (Exception e) {
			indicatorSize = 60;
		}
        if(indicatorSize < 20) {
        	indicatorSize = 20;
        }
		// 装载小圆点
		for (int i = 0; i < pageViews.size(); i++) {
			indicatorView = new ImageView(this);
			indicatorView.setLayoutParams(new ViewGroup.LayoutParams(indicatorSize, indicatorSize));
			indicatorView.setPadding(indicatorSize, 0, indicatorSize, 0);
			indicators[i] = indicatorView;
			// Only the first dot starts focused, matching the pager's starting page 0.
			if (i == 0) {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator);
			}
			indicatorGroup.addView(indicators[i]);
		}

		// The root was inflated without a parent and becomes the content view only here, after the
		// dots have been added to it.
		setContentView(rootLayout);

		pager.setAdapter(new GuidePagerAdapter(this));
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
}
