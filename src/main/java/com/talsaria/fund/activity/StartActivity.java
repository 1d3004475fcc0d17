/*
 * Runs the first-launch guide pages in a ViewFlipper. Every touch on the flipper is fed to a
 * GestureDetector: a tap or a leftward fling moves forward, and a rightward fling moves back.
 * Moving forward from the last page calls toMain instead. toMain records in private preferences
 * and in SplashActivity.isStart that the guide was seen, then calls VersionUpdateTool.goMain with
 * the tag "SplashActivity".
 */
package com.talsaria.fund.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ViewFlipper;

import com.talsaria.fund.R;
import com.talsaria.fund.consts.SharedPreferConstants;
import com.talsaria.fund.tools.VersionUpdateTool;

/**
 * 第一次启动的引导页:左滑或点击进入下一页,右滑回到上一页,最后一页之后进入首页
 */
public class StartActivity extends Activity {
	private ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				showNext();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The starting event of a fling can be null, and such a fling is ignored without
				// being consumed.
				if (e1 == null || e2 == null) {
					return false;
				}
				// Only horizontal travel counts, with a 100-pixel dead zone on each side: a swipe
				// from x=400 to x=250 gives dx=-150 and moves forward, while dx=60 changes nothing
				// but is still consumed.
				float dx = e2.getX() - e1.getX();
				if (dx < -100) {
					showNext();
				} else if (dx > 100) {
					showPrevious();
				}
				return true;
			}
		});
		viewFlipper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/** 下一页,最后一页时进入首页 */
	private void showNext() {
		// On the last child (index childCount-1), moving forward leaves the guide instead of
		// wrapping to the first page.
		if (viewFlipper.getDisplayedChild() == viewFlipper.getChildCount() - 1) {
			toMain();
			return;
		}
		// The animation pair is set before every move because the two directions use opposite
		// pairs and the flipper keeps whichever was set last.
		viewFlipper.setInAnimation(this, R.anim.push_left_in);
		viewFlipper.setOutAnimation(this, R.anim.push_left_out);
		viewFlipper.showNext();
	}

	/** 上一页 */
	private void showPrevious() {
		// Going back from the first page does nothing, so the flipper never wraps to the end.
		if (viewFlipper.getDisplayedChild() == 0) {
			return;
		}
		viewFlipper.setInAnimation(this, R.anim.push_right_in);
		viewFlipper.setOutAnimation(this, R.anim.push_right_out);
		viewFlipper.showPrevious();
	}

	/**
	 * 记下已看过引导页,再按启动页的规则进入首页或手势验证
	 */
	private void toMain() {
		SharedPreferences.Editor edit = getSharedPreferences(SharedPreferConstants.PLATFORM,
				Context.MODE_PRIVATE).edit();
		edit.putBoolean(SharedPreferConstants.START_SPLASH, true);
		// commit writes synchronously, so the flag is stored before navigation starts; the static
		// field is set as well so that code in this process sees the change without reading
		// preferences again.
		edit.commit();
		SplashActivity.isStart = true;
		VersionUpdateTool.goMain(this, "SplashActivity");
	}
}
