/*
 * Hides the soft keyboard when a touch goes down outside the focused text field. Any other action,
 * a focus that is not an EditText, or a touch inside the field leaves the keyboard as it is.
 */
package com.talsaria.fund.tools;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外的区域时隐藏软键盘
 */
public class HideSoftInputHelperTool {

	public static void hide(Activity activity, MotionEvent ev) {
		try {
			if (ev.getAction() != MotionEvent.ACTION_DOWN) {
				return;
			}
			View v = activity.getCurrentFocus();
			if (v instanceof EditText && !isInView(v, ev)) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed so that touch handling goes on.
			e.printStackTrace();
		}
	}

	// 触点是否落在该控件内（窗口坐标）
	private static boolean isInView(View v, MotionEvent ev) {
		// The event's x and y are treated as window coordinates and tested against the field's
		// bounds in the window, edges included.
		int[] l = new int[2];
		v.getLocationInWindow(l);
		float x = ev.getX();
		float y = ev.getY();
		return x >= l[0] && x <= l[0] + v.getWidth() && y >= l[1] && y <= l[1] + v.getHeight();
	}
}
