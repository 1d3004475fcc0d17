/*
 * Wraps one scrolling child, a list or a ScrollView, between an inflated header and footer. It
 * turns vertical drags at the content's edges into pull-to-refresh and pull-to-load-more gestures.
 * Both gestures work only by changing the header's top margin: pushing it towards 0 reveals the
 * header, and pushing it below minus the header height moves the child and footer up.
 * dispatchTouchEvent decides when a pull starts, and pullHeader and pullFooter follow the finger.
 * releaseHeader and releaseFooter then either settle into refreshing and call the listener, or
 * snap back. The caller must call onHeaderRefreshComplete or onFooterRefreshComplete to collapse
 * the view and allow the next pull.
 */
package com.talsaria.fund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsaria.fund.R;

/**
 * 下拉刷新/上拉加载更多<br>
 * 子View为ScrollView或列表(AdapterView);头部在子View之上(隐藏在顶部),底部mFooterView在子View之下。<br>
 * 拖动在dispatchTouchEvent里处理,子View调用requestDisallowInterceptTouchEvent时也能下拉。
 */
public class PullToRefreshView extends LinearLayout {
	/** 下拉/上拉状态:普通 */
	private static final int NORMAL = 0;
	/** 松开即可刷新 */
	private static final int READY = 1;
	/** 正在刷新 */
	private static final int REFRESHING = 2;

	/** 拖动方向 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View mHeaderView;
	/** 底部View,列表没有更多数据时由界面设为GONE */
	public View mFooterView;
	/**
	 * Both heights are measured once, when the view is created, and every margin computed below is
	 * based on them.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;

	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHint;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHint;

	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;

	private int mHeaderState = NORMAL;
	private int mFooterState = NORMAL;
	/**
	 * Which pull, if any, the current gesture has turned into; it is reset on every ACTION_DOWN
	 * and after release.
	 */
	private int mPullState = PULL_NONE;
	private int mLastX;
	private int mLastY;
	/** 开始拖动时的位置和头部topMargin */
	private int mPullStartY;
	private int mPullStartMargin;
	/**
	 * The minimum movement, in pixels, before a drag counts as a pull.
	 */
	private int mTouchSlop;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_header, this, false);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		// measure(0, 0) asks for an UNSPECIFIED size, which gives the header's natural height
		// before any layout.
		mHeaderView.measure(0, 0);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// 头部隐藏在顶部之外
		params.topMargin = -mHeaderViewHeight;
		// The header is added from the constructor, before the XML children, so it is the first
		// child and its margin shifts everything below it.
		addView(mHeaderView, params);
		setHeaderState(NORMAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_footer, this, false);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.measure(0, 0);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		// 底部排在子View之后,上拉时随内容一起移入
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		setFooterState(NORMAL);

		// If several matching children exist, the last one of each kind is the one used for the
		// edge checks.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			} else if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Screen coordinates are used so the finger position stays steady while the layout moves
		// under it.
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = x;
			mLastY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullState != PULL_NONE) {
				// 拖动距离的一半
				int offset = (y - mPullStartY) / 2;
				// For example, dragging 200 px down from the start adds 100 px to the starting
				// margin, so the header trails the finger at half speed.
				if (mPullState == PULL_DOWN) {
					pullHeader(mPullStartMargin + offset);
				} else {
					pullFooter(mPullStartMargin + offset);
				}
				// While a pull is active, moves are consumed here and the children see none.
				return true;
			}
			int deltaY = y - mLastY;
			// No new pull starts while either end is refreshing; the matching complete method must
			// run first.
			if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
				break;
			}
			boolean top = isContentTop();
			boolean bottom = canPullUp() && isContentBottom();
			// 纵向为主的滑动才算拖动
			boolean vertical = Math.abs(deltaY) > Math.abs(x - mLastX);
			// deltaY is measured from mLastY, is positive for a downward drag, and must exceed the
			// touch slop.
			if (vertical && deltaY > mTouchSlop && top) {
				mPullState = PULL_DOWN;
			} else if (vertical && deltaY < -mTouchSlop && bottom) {
				mPullState = PULL_UP;
			} else if (!top && !bottom) {
				mLastX = x;
				mLastY = y;
			}
			if (mPullState != PULL_NONE) {
				mPullStartY = y;
				// The pull is measured from this point, with the current margin as its base, so
				// pullHeader and pullFooter receive absolute margins.
				mPullStartMargin = getHeaderTopMargin();
				// 子View不再收到这次触摸
				MotionEvent cancel = MotionEvent.obtain(ev);
				// The copy keeps this event's position and changes only its action to cancel,
				// which ends the child's own handling; it is recycled after dispatch.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a gesture that became a pull is consumed here; any other up or cancel goes on
			// to the children.
			if (mPullState != PULL_NONE) {
				if (mPullState == PULL_DOWN) {
					releaseHeader();
				} else {
					releaseFooter();
				}
				mPullState = PULL_NONE;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 子View是否已在顶部 */
	private boolean isContentTop() {
		if (mAdapterView != null) {
			// An empty list counts as being at the top.
			View child = mAdapterView.getChildAt(0);
			if (child == null) {
				return true;
			}
			// The first visible row must be item 0 and must not be scrolled above the list's top
			// padding.
			return mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() >= mAdapterView.getPaddingTop();
		}
		if (mScrollView != null) {
			return mScrollView.getScrollY() <= 0;
		}
		return true;
	}

	/** 子View是否已到底部 */
	private boolean isContentBottom() {
		if (mAdapterView != null) {
			int count = mAdapterView.getChildCount();
			if (count == 0) {
				return true;
			}
			View last = mAdapterView.getChildAt(count - 1);
			// The list is at the bottom when the last adapter item is visible and its bottom edge
			// lies within the list's bottom padding.
			return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// A ScrollView is at the bottom when its scroll offset plus its height reaches the
			// content height.
			return child == null || child.getMeasuredHeight() <= mScrollView.getScrollY() + mScrollView.getHeight();
		}
		// When neither child type was found, a pull-up never starts.
		return false;
	}

	/** 底部显示且设置了监听时才能上拉 */
	private boolean canPullUp() {
		return mOnFooterRefreshListener != null && mFooterView != null && mFooterView.getVisibility() == View.VISIBLE;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/**
	 * Margin changes are applied through setLayoutParams, which requests a new layout.
	 */
	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private void pullHeader(int topMargin) {
		// The margin cannot go below -mHeaderViewHeight. With a 60 px header starting at -60, a
		// 140 px drag gives -60 + 70 = 10, which is READY; a 100 px drag gives -10, which is still
		// NORMAL.
		if (topMargin < -mHeaderViewHeight) {
			topMargin = -mHeaderViewHeight;
		}
		setHeaderTopMargin(topMargin);
		setHeaderState(topMargin >= 0 ? READY : NORMAL);
	}

	private void pullFooter(int topMargin) {
		// Pulling up moves the header margin below -mHeaderViewHeight, which lifts the child and
		// footer. The margin cannot rise above that value, so the header stays hidden. With a 60
		// px header and a 50 px footer, a 220 px upward drag gives -60 - 110 = -170, which is past
		// -110, so the state is READY.
		if (topMargin > -mHeaderViewHeight) {
			topMargin = -mHeaderViewHeight;
		}
		setHeaderTopMargin(topMargin);
		setFooterState(topMargin <= -mHeaderViewHeight - mFooterViewHeight ? READY : NORMAL);
	}

	private void releaseHeader() {
		// On READY the header is shown in full at margin 0 and the listener is told; otherwise the
		// header slides back out of sight.
		if (mHeaderState == READY) {
			setHeaderTopMargin(0);
			setHeaderState(REFRESHING);
			if (mOnHeaderRefreshListener != null) {
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			}
		} else {
			setHeaderTopMargin(-mHeaderViewHeight);
			setHeaderState(NORMAL);
		}
	}

	private void releaseFooter() {
		if (mFooterState == READY) {
			// Keeps the footer fully in view while it loads.
			setHeaderTopMargin(-mHeaderViewHeight - mFooterViewHeight);
			setFooterState(REFRESHING);
			if (mOnFooterRefreshListener != null) {
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
		} else {
			setHeaderTopMargin(-mHeaderViewHeight);
			setFooterState(NORMAL);
		}
	}

	/**
	 * This is the only place mHeaderState is assigned, so the arrow, the spinner and the hint
	 * always match it.
	 */
	private void setHeaderState(int state) {
		mHeaderState = state;
		if (state == REFRESHING) {
			mHeaderArrow.setVisibility(View.GONE);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.GONE);
			// 松开刷新时箭头朝上
			mHeaderArrow.setRotation(state == READY ? 180 : 0);
			mHeaderHint.setText(state == READY ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		mFooterState = state;
		if (state == REFRESHING) {
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHint.setText(state == READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	/** 下拉刷新结束,收起头部 */
	public void onHeaderRefreshComplete() {
		// Hides the header again and returns it to NORMAL, which lets the next pull start.
		setHeaderTopMargin(-mHeaderViewHeight);
		setHeaderState(NORMAL);
	}

	/** 加载更多结束,收起底部 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		setFooterState(NORMAL);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** 下拉刷新监听 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载更多监听 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
