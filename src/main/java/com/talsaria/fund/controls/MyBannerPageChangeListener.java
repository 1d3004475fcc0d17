/*
 * Highlights one indicator image in a LinearLayout to match the page a ViewPager has selected,
 * swapping each child's background between a bright and a plain drawable.
 */
package com.talsaria.fund.controls;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaria.fund.R;

public class MyBannerPageChangeListener implements ViewPager.OnPageChangeListener {
	int currentItem;
	LinearLayout linear;

	public MyBannerPageChangeListener(int currentItem, LinearLayout linear) {
		this.currentItem = currentItem;
		this.linear = linear;
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentItem = position;
		bannerPositionColor(currentItem);
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void bannerPositionColor(int position) {
		int childCount = linear.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ImageView imageView = (ImageView) linear.getChildAt(i);
			// The page position is compared with the child's view ID, not its index, so indicators
			// need IDs 0..n-1; for example, selecting page 2 brightens the child whose ID is 2.
			if (position == linear.getChildAt(i).getId()) {
				imageView.setBackgroundResource(R.drawable.pager_bright);
			} else {
				imageView.setBackgroundResource(R.drawable.pager);
			}
		}
		linear.invalidate();
	}

}
