/*
 * Tests the gesture lock: setting it after a first login, unlocking at the next start, five wrong
 * patterns, the forgotten-pattern link, and the switch in the user centre. draw turns cell numbers
 * into synthetic touches over the 3×3 pattern view. offer reaches the set screen after a first
 * login, and lockAndRestart builds on it to save 0-1-2-5 and come back through the splash screen
 * to the unlock screen. Stored state is checked through ShareUtils' gesture and lock flags.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talsaria.fund.activity.*;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.util.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fundserver.FundServer;

/** The gesture lock: set after a first login, unlock at the start, wrong patterns, the switch in the user centre. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	/** A finger through the cells (0-8, row by row) of the pattern view. */
	static void draw(Activity screen, int... cells) {
		View v = screen.findViewById(R.id.LockPatternView_gesture_verify);
		long t = SystemClock.uptimeMillis();
		// The view is split into three equal columns and rows. x and y are kept outside the loop
		// so the UP event can reuse the last cell's point.
		float w = v.getWidth() / 3f, h = v.getHeight() / 3f, x = 0, y = 0;
		for (int i = 0; i < cells.length; i++) {
			// Aims at a cell's centre: cell 5 is column 2, row 1, so x = 2.5w and y = 1.5h.
			x = w * (cells[i] % 3 + 0.5f);
			y = h * (cells[i] / 3 + 0.5f);
			// The first cell sends DOWN and the rest send MOVE, with event times t, t+1, … so that
			// they rise.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// UP at the last cell ends the pattern. With no cells given, only an UP at (0,0) is sent.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, x, y, 0));
		Screens.settle();
	}

	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_gesture_verify_title)).getText().toString();
	}

	/** A first login and the lock screen that its offer opens. */
	static GestureVerifyActivity offer() {
		Screens.login("13800138001", "abc12345");
		GestureStartActivity offer = (GestureStartActivity) Screens.next();
		Screens.click(Screens.button(offer, offer.getString(R.string.gesture_start_btn)));
		return (GestureVerifyActivity) Screens.next();
	}

	/** Locked with 0-1-2-5, then the app started again (a new process) with the saved session: the unlock screen. */
	static GestureVerifyActivity lockAndRestart() {
		GestureVerifyActivity set = offer();
		// The same pattern twice: once to enter it and once to confirm it.
		draw(set, 0, 1, 2, 5);
		draw(set, 0, 1, 2, 5);
		// Begins again as a new start while the stored session and pattern stay. The guide flag is
		// written afterwards so the splash screen skips the guide.
		Screens.begin();
		set.getSharedPreferences("yh_android_new", 0).edit().putBoolean("start", true).commit(); // the guide seen
		Screens.open(SplashActivity.class, new Intent(set, SplashActivity.class));
		return (GestureVerifyActivity) Screens.next();
	}

	@Test
	public void setAfterFirstLogin() {
		GestureVerifyActivity set = offer();
		// Three cells are too few, and the title says so.
		draw(set, 0, 1, 2);
		assertEquals(set.getString(R.string.gesture_pattern_no), title(set));
		draw(set, 0, 1, 2, 5);
		// A confirmation that differs from the first pattern is refused with the different-pattern
		// title.
		draw(set, 0, 3, 6, 7);
		assertEquals(set.getString(R.string.user_gesture_verify_different), title(set));
		draw(set, 0, 1, 2, 5);
		draw(set, 0, 1, 2, 5);
		assertEquals(set.getString(R.string.gesture_verify_settings_password_success), ShadowToast.getTextOfLatestToast());
		// Both flags must be set after a confirmed pattern.
		assertTrue(ShareUtils.getSettingsGesture(set) && ShareUtils.getIsLock(set));
		assertTrue(Screens.next() instanceof MainGroupActivity);
	}

	@Test
	public void patternUnlocksTheNextStart() {
		GestureVerifyActivity unlock = lockAndRestart();
		assertTrue(Screens.text(unlock).contains("张****\n138****8001\n"));
		// The session key from before unlocking, kept to show that the pattern leads to a new
		// login.
		String saved = RequestServer.sessionkey;
		draw(unlock, 0, 1, 2, 5);
		// After the unlock, the app's session equals the key the server now holds for the user.
		assertEquals(FundServer.findUser("13800138001").sessionkey, RequestServer.sessionkey);
		assertFalse(saved.equals(RequestServer.sessionkey)); // a new login
		assertTrue(Screens.next() instanceof MainGroupActivity);
	}

	@Test
	public void fiveWrongPatternsLeadToLogin() {
		GestureVerifyActivity unlock = lockAndRestart();
		// Each of the first four wrong patterns shows the tries left, counting 4, 3, 2, 1. The
		// fifth opens a dialog instead.
		for (int left = 4; left > 0; left--) {
			draw(unlock, 0, 3, 6, 7);
			assertEquals("密码错误，还可以再输入" + left + "次", title(unlock));
		}
		draw(unlock, 0, 3, 6, 7);
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// The login screen is started with intent_key true, and the gesture setting is cleared.
		assertTrue(((LoginActivity) Screens.next()).getIntent().getBooleanExtra("intent_key", false));
		assertFalse(ShareUtils.getSettingsGesture(unlock));
	}

	@Test
	public void forgottenPatternLeadsToLogin() {
		GestureVerifyActivity unlock = lockAndRestart();
		TextView forget = (TextView) Screens.button(unlock, unlock.getString(R.string.gesture_verify_forget_password));
		// The link must be fully on screen before it is tapped.
		assertTrue(Screens.whole(forget));
		Screens.click(forget);
		assertTrue(Screens.next() instanceof LoginActivity);
		assertFalse(ShareUtils.getSettingsGesture(unlock) || ShareUtils.getIsLock(unlock));
	}

	/** The lock switch of the user centre, with the login password asked in a dialog. */
	static void toggle(UserActivity user, String password) {
		Screens.click(user.findViewById(R.id.ToggleButton_user_gesture_password));
		// The dialog that asks for the login password is the latest one opened.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_gesture_password)).setText(password);
		Screens.click(d.findViewById(R.id.dialog_gesture_confirm));
	}

	@Test
	public void userCentreSwitchesTheLock() {
		Screens.login("13800138001", "abc12345");
		Screens.click(LoginTest.accountTab(LoginTest.home()).findViewById(R.id.LinearLayout_my_account_logined));
		UserActivity user = (UserActivity) Screens.next();
		ToggleButton lock = user.findViewById(R.id.ToggleButton_user_gesture_password);
		// Scrolls the switch into view so that the whole-on-screen check reflects a visible
		// control.
		lock.requestRectangleOnScreen(new Rect(0, 0, lock.getWidth(), lock.getHeight()), true); // scrolled into view
		assertTrue(Screens.whole(lock));
		toggle(user, "wrong999");
		// A wrong password gives a toast and leaves the switch off.
		assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isChecked());

		toggle(user, "abc12345");
		// The right password opens the set screen instead of turning the lock on at once.
		GestureVerifyActivity set = (GestureVerifyActivity) Screens.next();
		draw(set, 2, 4, 6, 7);
		draw(set, 2, 4, 6, 7);
		assertTrue(set.isFinishing());
		// Runs the centre's onResume by reflection, as a return to it would, so the switch reads
		// the new setting.
		ReflectionHelpers.callInstanceMethod(user, "onResume"); // back in the user centre
		assertTrue(lock.isChecked() && ShareUtils.getSettingsGesture(user));

		// With the lock on, the same switch and password turn it off, with no pattern asked.
		toggle(user, "abc12345");
		assertFalse(lock.isChecked() || ShareUtils.getSettingsGesture(user));
	}
}
