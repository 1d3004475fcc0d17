/*
 * WheelView is a vertical picker that draws the current item in a highlighted band in the middle,
 * with neighbours above and below, and changes the item as the user drags. The adapter supplies
 * item views and a data observer keeps currentItem in range when the data changes. Touch moves
 * update scrollingOffset, doScroll turns each half item of drag into a step through
 * setCurrentItem, and that step notifies the listeners. onDraw then paints every slot from
 * currentItem and scrollingOffset. When the finger lifts, the offset drops to zero, so the wheel
 * snaps to the current item with no animation.
 */
package com.talsaria.fund.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talsaria.fund.R;
import com.talsaria.fund.adapter.WheelViewAdapter;
import com.talsaria.fund.controls.OnWheelChangedListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚动选择器:上下拖动选择一项,当前项显示在中间
 */
public class WheelView extends View {
	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 每项高度(dp) */
	private static final int ITEM_HEIGHT_DP = 40;
	/** 没有内容时的宽度(dp) */
	private static final int MIN_WIDTH_DP = 80;

	/**
	 * Null until setViewAdapter; onDraw then draws only the background and the centre band, and
	 * touches are consumed without effect.
	 */
	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * Pixel height of one row, fixed at 40 dp in init; for example, at density 2 it is 80 px,
	 * which onMeasure and onDraw use throughout.
	 */
	private int itemHeight;
	/** 拖动中当前项偏离中间的距离 */
	private int scrollingOffset = 0;
	/**
	 * Last y seen in a drag, so each ACTION_MOVE adds only the distance moved since the previous
	 * event.
	 */
	private int lastTouchY;
	/** 各可见位置复用的项View */
	private View[] itemViews = new View[VISIBLE_ITEMS + 2];
	private Drawable bgDrawable;
	private Drawable centerDrawable;
	/**
	 * Listeners run in the order they were added, and duplicates are called once per add; there is
	 * no remove.
	 */
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	/**
	 * Both callbacks only clamp currentItem and redraw, so a shrinking data set leaves the wheel
	 * on its last item without notifying the listeners.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			checkCurrentItem();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			checkCurrentItem();
			invalidate();
		}
	};

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		itemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		bgDrawable = getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	/**
	 * Detaches the observer from the old adapter first, so old data changes stop redrawing this
	 * view.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Drops the cached views so views made by the old adapter are never handed to the new one
		// for reuse.
		itemViews = new View[VISIBLE_ITEMS + 2];
		checkCurrentItem();
		invalidate();
	}

	/** 新数据比当前项少时停在最后一项 */
	private void checkCurrentItem() {
		int count = getItemsCount();
		// With an empty adapter currentItem is left as it is, because count - 1 would be -1.
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项,项不变或超出范围时不做任何事
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// Rejecting index == currentItem keeps listeners from hearing a change that did not
		// happen; an empty adapter rejects every index.
		if (index < 0 || index >= count || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		notifyChangingListeners(old, currentItem);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reports at least 80 dp wide and five rows high, as far as the parent's spec allows.
		int minWidth = (int) (MIN_WIDTH_DP * getResources().getDisplayMetrics().density);
		int width = resolveSize(minWidth, widthMeasureSpec);
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		bgDrawable.setBounds(0, 0, width, height);
		bgDrawable.draw(canvas);
		// Top of the middle row; for example, with height 400 and itemHeight 80 it is 160, so the
		// band spans 160 to 240.
		int centerTop = (height - itemHeight) / 2;
		centerDrawable.setBounds(0, centerTop, width, centerTop + itemHeight);
		centerDrawable.draw(canvas);
		// The background and band are painted before this check, so an adapterless wheel still
		// shows its frame.
		if (viewAdapter == null) {
			return;
		}
		// half is 3 for five visible rows, so i runs from -3 to 3 over seven slots: one extra row
		// above and below fills the gap while a drag shifts everything by up to half a row.
		int half = VISIBLE_ITEMS / 2 + 1;
		int count = getItemsCount();
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			View old = itemViews[i + half];
			View view;
			// Slots past either end get the adapter's empty item, so the first and last items can
			// still sit in the centre band.
			if (index >= 0 && index < count) {
				// The view last drawn in this slot is passed back for reuse, and the returned view
				// replaces it in itemViews.
				view = viewAdapter.getItem(index, old, null);
			} else {
				view = viewAdapter.getEmptyItem(old, null);
			}
			// A null view skips the slot and leaves its cached view as it was.
			if (view == null) {
				continue;
			}
			itemViews[i + half] = view;
			// Items are measured and laid out here on every draw, at the wheel's width and one
			// row's height, because they are never attached to a parent.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, itemHeight);
			canvas.save();
			// Each slot sits i rows from the band, shifted by the live drag offset; the items are
			// drawn after the band, so they appear on top of it.
			canvas.translate(0, centerTop + i * itemHeight + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes the event even when disabled or empty, so touches never pass to views behind
		// the wheel.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = (int) event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag once it starts here.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			scrollingOffset += y - lastTouchY;
			lastTouchY = y;
			doScroll();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开后停在最近的一项
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 拖动超过半项时换到相邻项(向下拖动显示前面的项)
	 */
	private void doScroll() {
		int count = getItemsCount();
		// For example, with itemHeight 80 and offset 50, the round of 0.625 is 1, so the target is
		// the previous item; an offset of 30 rounds to 0 and the item stays.
		int delta = Math.round((float) scrollingOffset / itemHeight);
		int pos = currentItem - delta;
		if (pos < 0) {
			pos = 0;
		}
		if (pos > count - 1) {
			pos = count - 1;
		}
		if (pos != currentItem) {
			// Takes the rows just passed out of the offset, so the drawing does not jump: in the
			// example, 50 - 80 = -30 leaves the new item 30 px above the centre.
			scrollingOffset -= (currentItem - pos) * itemHeight;
			setCurrentItem(pos);
		}
		// 到头后不再拖动
		if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
	}
}
