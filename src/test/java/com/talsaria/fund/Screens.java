package com.talsaria.fund;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import com.talsaria.fund.activity.LoginActivity;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.AsynImageLoader;
import com.talsaria.fund.net.RequestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import fundserver.FundServer;

/**
 * Drives the app under Robolectric as a person would: opens screens as the app starts them, runs the server calls
 * (LoadThread's AsyncTasks) to their answers, and reads what a screen shows.
 */
public final class Screens {

	/** Starts the fund server and runs each AsyncTask's background work at once, so that settle() sees its answer. */
	public static void begin() {
		freshProcess();
		FundServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The tab group starts its screens through ActivityThread, whose SDK-sandbox check Robolectric can't answer.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** The app's static state as a new process has it (Robolectric keeps statics from one test to the next). */
	private static void freshProcess() {
		try {
			for (Field f : Cache.class.getFields()) {
				f.set(null, f.getType() == boolean.class ? (Object) false : "");
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		RequestServer.sessionkey = "";
		Constants.isSessionkey = Constants.isRefresh = Constants.isTrandingRefresh = false;
		Constants.instant.clear();
		Constants.map.clear();
		LoginActivity.methodsIndex = 0;
		LoginActivity.type = "2";
		ReflectionHelpers.setStaticField(AppSingleton.class, "singleton", null);
		ReflectionHelpers.<Map<?, ?>>getStaticField(AsynImageLoader.class, "imageCache").clear();
	}

	/** Logs in on the login screen as a person does (account, password, the login button). */
	public static LoginActivity login(String account, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.EditText_login_account, account);
		type(login, R.id.EditText_logind_password, password);
		click(button(login, login.getString(R.string.login_str)));
		return login;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The visible, clickable view that shows the text (a button that has no id). */
	public static View button(Activity activity, String text) {
		View found = find(activity.getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("no button " + text + " on " + activity.getClass().getSimpleName());
		}
		return found;
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && v.isClickable() && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A click, then the server calls it makes run to their answers. */
	public static void click(View view) {
		view.performClick();
		settle();
	}

	/** Lets the main looper run what the answers posted. */
	public static void settle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the screen that the app started last; null when it started none. */
	@SuppressWarnings("unchecked")
	public static Activity next() {
		// Robolectric hands the started intents back newest first: open the newest, drop the older ones.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A finger's tap on the middle of the view. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** The screen shown in a tab group's content, or the activity itself. */
	public static Activity current(Activity activity) {
		if (!(activity instanceof ActivityGroup)) {
			return activity;
		}
		LocalActivityManager tabs = ((ActivityGroup) activity).getLocalActivityManager();
		Activity tab = tabs.getActivity(tabs.getCurrentId());
		// Robolectric's ActivityGroup answers getCurrentActivity() from a field of its own: give it the real one.
		shadowOf((ActivityGroup) activity).setCurrentActivity(tab);
		return tab;
	}

	/** The text of every visible TextView (buttons and fields included), one line each. */
	public static String text(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Whether the whole text shows: the view lies inside the window and is tall enough for its lines. */
	public static boolean whole(TextView v) {
		Rect r = new Rect();
		return v.getGlobalVisibleRect(r) && r.height() == v.getHeight()
				&& v.getHeight() >= v.getLayout().getHeight() + v.getTotalPaddingTop() + v.getTotalPaddingBottom();
	}

	/** Whether the text stands out from the colour behind it (the nearest background colour under it). */
	public static boolean readable(TextView v) {
		View back = v;
		while (!(back.getBackground() instanceof ColorDrawable)) {
			if (!(back.getParent() instanceof View)) {
				return false;
			}
			back = (View) back.getParent();
		}
		return Math.abs(Color.luminance(v.getCurrentTextColor()) - Color.luminance(((ColorDrawable) back.getBackground()).getColor())) > 0.4;
	}

	/** Draws the view as a phone draws it on each frame. */
	public static Bitmap draw(View root) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Draws the screen into target/<name>.png. */
	public static File picture(Activity activity, String name) throws Exception {
		Bitmap bitmap = draw(activity.getWindow().getDecorView());
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
