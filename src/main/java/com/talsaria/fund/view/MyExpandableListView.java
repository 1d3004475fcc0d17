/*
 * An ExpandableListView that measures its height as if unbounded, so it grows to fit every visible
 * group and child row instead of scrolling on its own.
 */
package com.talsaria.fund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在ScrollView里的ExpandableListView,按全部行的高度显示
 */
public class MyExpandableListView extends ExpandableListView {

	public MyExpandableListView(Context context) {
		super(context);
	}

	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under AT_MOST the list adds up its rows up to the limit; shifting MAX_VALUE right by 2
		// keeps the size within the bits a MeasureSpec has for it.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
