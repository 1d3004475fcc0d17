/*
 * Pages a fixed list of prepared ImageViews in a ViewPager. On a click, it opens
 * BannerDetailActivity with the Advert at the same position. The page count comes from the images,
 * not the adverts, so the two lists are matched only by index.
 */
package com.talsaria.fund.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsaria.fund.activity.BannerDetailActivity;
import com.talsaria.fund.bean.Advert;

import java.util.List;

/**
 * 首页广告条,点击图片进入广告详情
 */
public class MyBannerAdapter extends PagerAdapter {
	private Context context;
	private List<ImageView> imageViews;
	private List<Advert> adList;

	public MyBannerAdapter(Context context, List<ImageView> imageViews, List<Advert> adList) {
		this.context = context;
		this.imageViews = imageViews;
		this.adList = adList;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = imageViews.get(position);
		// A view can have only one parent, so the image is detached from any earlier container
		// first; without this, addView would throw.
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		container.addView(imageView);
		// The click listener is replaced each time the page is created, and it captures this
		// page's position.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 广告数据可能比图片少(缓存或部分失败)
				if (adList == null || position >= adList.size()) {
					return;
				}
				Advert advert = adList.get(position);
				String skType = advert.getSkType();
				Intent intent = new Intent(context, BannerDetailActivity.class);
				intent.putExtra("intent_key", advert.getLinkUrl());
				intent.putExtra("intent_key1", advert.getFundcode());
				// A null type is sent as "0". The four extras carry the link, fund code, type and
				// title under the keys intent_key to intent_key3.
				intent.putExtra("intent_key2", skType == null ? "0" : skType);
				intent.putExtra("intent_key3", advert.getTitle());
				context.startActivity(intent);
			}
		});
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the ImageView stays in imageViews and is added back when the
		// page is created again.
		container.removeView((View) object);
	}
}
