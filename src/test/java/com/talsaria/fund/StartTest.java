/*
 * Exercises app start-up and the home screen under Robolectric against the in-process fund server.
 * Launches go through the manifest's launcher intent, and most checks read started intents instead
 * of opening each screen. Robolectric hands started intents back newest first, so started() keeps
 * the newest and drains the rest; this stops older intents from reaching later assertions. home()
 * opens the tab group, takes its shown tab and stops the banner's timer, so only the test moves
 * the pager. Tests that change the server's seed data put the old values back in finally blocks.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import com.talsaria.fund.activity.BannerDetailActivity;
import com.talsaria.fund.activity.FillMoneyApplyActivity;
import com.talsaria.fund.activity.FundActivity;
import com.talsaria.fund.activity.FundDetailActivity;
import com.talsaria.fund.activity.GestureVerifyActivity;
import com.talsaria.fund.activity.LoginActivity;
import com.talsaria.fund.activity.MainActivity;
import com.talsaria.fund.activity.MainGroupActivity;
import com.talsaria.fund.activity.MyAccountActivity;
import com.talsaria.fund.activity.MyAssetActivity;
import com.talsaria.fund.activity.PurchaseApplyActivity;
import com.talsaria.fund.activity.PurchaseFundDetailActivity;
import com.talsaria.fund.activity.SplashActivity;
import com.talsaria.fund.activity.StartActivity;
import com.talsaria.fund.util.ShareUtils;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ExecutorService;

import fundserver.FundServer;

/** Issue 3: the start (splash, guide, version check), the main tabs and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Resets the app's statics, starts the server and makes AsyncTask work run inline; every
		// helper here relies on that.
		Screens.begin();
	}

	/** The launcher intent, resolved as a phone resolves it, opens the splash screen. */
	static void launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving through the package manager checks the manifest's launcher declaration instead
		// of assuming it.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
		assertEquals(SplashActivity.class.getName(), name);
		// The same intent, now with an explicit class, opens the splash screen.
		Screens.open(SplashActivity.class, launcher.setClassName(RuntimeEnvironment.getApplication(), name));
	}

	/** The last intent the app started, without opening its screen (Robolectric hands them back newest first). */
	static Intent started() {
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The loop body is empty: each call pops one intent until none are left.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return last;
	}

	static String startedScreen() {
		Intent i = started();
		// Null when nothing was started.
		return i == null ? null : i.getComponent().getClassName();
	}

	static MainGroupActivity tabs() {
		return Screens.open(MainGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class));
	}

	static MainActivity home() {
		// Screens.current returns the activity in the group's current tab and points Robolectric's
		// shadow at it.
		MainActivity home = (MainActivity) Screens.current(tabs());
		// the banner turns itself every 6 s on a real clock: stopped, so that only the test turns it
		ReflectionHelpers.<ExecutorService>getField(home, "scheduledExecutorService").shutdownNow();
		Screens.settle();
		return home;
	}

	/** Pages the banner to the advert and taps that page. */
	static void tapBanner(MainActivity home, int advert) {
		ViewPager banner = home.findViewById(R.id.vp);
		// Moving without smooth scrolling lays the page out at once.
		banner.setCurrentItem(advert, false);
		Screens.settle();
		for (int i = 0; i < banner.getChildCount(); i++) {
			// Pages sit side by side, with page n starting at n times the pager width; for
			// example, advert 2 in a 480-pixel pager is the child whose left edge is 960.
			if (banner.getChildAt(i).getLeft() == advert * banner.getWidth()) {
				Screens.click(banner.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no banner page " + advert);
	}

	/** A finger pulls the view down far enough to refresh, and the refresh's delay passes. */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y=10 and moves to 200 and then 900, a drag of 890 pixels; the
		// second of idle time afterwards lets the delayed refresh run.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 900, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 900, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.settle();
	}

	/** The row of a list whose TextView (id) shows the text. */
	static View row(ViewGroup list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = list.getChildAt(i).findViewById(id);
			// contentEquals compares the CharSequence itself, so non-String text also matches.
			if (tv != null && text.contentEquals(tv.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void firstStartShowsGuideThenHome_laterStartsSkipIt() {
		launch();
		Activity guide = Screens.next();
		assertTrue(guide instanceof StartActivity);
		ViewFlipper pages = guide.findViewById(R.id.viewFlipper);
		// The guide has three pages; each tap advances one, and the third tap finishes the guide
		// and starts the tab group.
		assertEquals(3, pages.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(i, pages.getDisplayedChild());
			Screens.tap(pages);
		}
		assertTrue(guide.isFinishing());
		// current() unwraps the tab group to its shown tab, which must be the home screen.
		assertTrue(Screens.current(Screens.next()) instanceof MainActivity);

		// On the second launch the splash skips the guide and starts the tab group directly.
		launch();
		assertEquals(MainGroupActivity.class.getName(), startedScreen());

		// A saved session with the gesture lock on asks for the gesture
		Screens.login("13800138001", "abc12345");
		ShareUtils.setSettingsGesture(RuntimeEnvironment.getApplication(), true);
		// Drains the intents that login started, so startedScreen below sees only what the splash
		// starts.
		started();
		launch();
		assertEquals(GestureVerifyActivity.class.getName(), startedScreen());
	}

	@Test
	public void optionalUpdateMayBeCancelled_forcedUpdateDownloadsAndInstalls() throws Exception {
		// The seed's version values are kept so the finally block can put them back.
		JSONObject version = FundServer.seed().getJSONObject("version");
		String seedVersion = version.getString("version");
		boolean seedPromote = version.optBoolean("promote");
		try {
			// A higher version with promote false is an optional update: the dialog offers update
			// or cancel, and cancelling carries on to the guide.
			FundServer.setVersion("9.0", false);
			launch();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(version.getString("updateContent"), shadowOf(ask).getMessage().toString());
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			Screens.click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
			assertEquals(StartActivity.class.getName(), startedScreen());

			// With promote true the update is forced; the download runs at once because AsyncTask
			// work runs inline, and assertInstalled checks the outcome.
			FundServer.setVersion("9.0", true);
			launch();
			assertInstalled();
		} finally {
			FundServer.setVersion(seedVersion, seedPromote);
		}
	}

	@Test
	public void cancelledDownloadInstallsNothing() throws Exception {
		String seedVersion = FundServer.seed().getJSONObject("version").getString("version");
		try {
			FundServer.setVersion("9.0", false);
			launch();
			Runnable[] download = new Runnable[1];
			// Captures the download task instead of running it, so cancel can be pressed while the
			// download is still pending.
			ShadowPausedAsyncTask.overrideExecutor(r -> download[0] = r);
			Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
			Screens.click(((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			// The captured download runs after the cancel; the app must then go on to the guide
			// and start no installer.
			download[0].run();
			Screens.settle();
			assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), StartActivity.class), started().getComponent());
		} finally {
			FundServer.setVersion(seedVersion, false);
		}
	}

	/** The whole APK is in external storage and the installer was asked to open it. */
	static void assertInstalled() {
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		File apk = new File(Environment.getExternalStorageDirectory(), "download/yhfund_android.apk");
		// The progress maximum is the download size: it must be positive, equal the file's length
		// on disk, and be reached by the progress value.
		assertTrue(progress.getMax() > 0);
		assertEquals(progress.getMax(), apk.length());
		assertEquals(progress.getMax(), progress.getProgress());
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void tabsSwitchContentAndButtons_assetsNeedsLogin() {
		MainGroupActivity group = tabs();
		ViewGroup bar = group.findViewById(R.id.LinearLayout_main_group);
		// Indexes match the bar's buttons; slot 2 is null because the assets tab needs login and
		// is checked on its own below.
		Class<?>[] screens = { MainActivity.class, FundActivity.class, null, MyAccountActivity.class };
		// Visiting tabs 1, 3 and then 0 means each click leaves a different tab.
		for (int i : new int[] { 1, 3, 0 }) {
			Screens.click(bar.getChildAt(i));
			assertTrue(screens[i].isInstance(Screens.current(group)));
			for (int j = 0; j < 4; j++) {
				// Only the selected tab's button text is red; the other three are dark grey.
				int colour = group.getResources().getColor(j == i ? R.color.red : R.color.dark_grey);
				assertEquals(colour, ((Button) bar.getChildAt(j)).getCurrentTextColor());
			}
		}
		// Without a session, the assets tab starts login and the group keeps showing home.
		Screens.click(bar.getChildAt(2));
		assertEquals(LoginActivity.class.getName(), startedScreen());
		assertTrue(Screens.current(group) instanceof MainActivity);

		Screens.login("13800138001", "abc12345");
		// Drops login's started intents before the assets tab is tapped again.
		started();
		Screens.click(bar.getChildAt(2));
		assertTrue(Screens.current(group) instanceof MyAssetActivity);
	}

	@Test
	public void homeShowsFundGroupsBannersAndNotice() throws Exception {
		MainActivity home = home();
		JSONObject seed = FundServer.seed();
		String text = Screens.text(home);
		// the server's answer, kept by the app as the day's cache
		JSONArray rows = new JSONObject(home.sharedPreferences.getString("main", "")).getJSONArray("result");
		assertEquals(seed.getJSONArray("home").length(), rows.length());
		for (int i = 0; i < rows.length(); i++) {
			assertTrue(text.contains(rows.getJSONObject(i).getString("PRODUCT_CNAME")));
			// Row 0 is the cash product, whose prompt shows; every other row shows its title.
			assertTrue(text.contains(rows.getJSONObject(i).getString(i == 0 ? "prompt" : "title")));
		}
		// the 活期宝 7-day yield, a fraction on the server, shown as a percentage
		String seven = ((TextView) home.findViewById(R.id.tv_main_yhfund_item_seven)).getText().toString();
		// For example, a server fraction of 0.0235 must read as 2.35, within 0.001, once the
		// percent sign is removed.
		assertEquals(Double.parseDouble(rows.getJSONObject(0).getString("INCMRATE_OF_7D")) * 100, Double.parseDouble(seven.replace("%", "")), 0.001);

		// banners: one page and one dot per advert; the dot follows the page
		JSONArray adverts = seed.getJSONArray("adverts");
		ViewPager banner = home.findViewById(R.id.vp);
		LinearLayout dots = home.findViewById(R.id.LinearLayout_banner);
		assertEquals(adverts.length(), banner.getAdapter().getCount());
		assertEquals(adverts.length(), dots.getChildCount());
		// Moving to page 2 must make dot 2 bright and leave dot 0 plain.
		banner.setCurrentItem(2, false);
		assertEquals(R.drawable.pager_bright, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.pager, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		tapBanner(home, 2);
		Intent page = started();
		assertEquals(BannerDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(adverts.getJSONObject(2).getString("title"), page.getStringExtra("intent_key3"));
		// The detail page's URL must end with the advert's id after advert/page/.
		assertTrue(page.getStringExtra("intent_key").endsWith("advert/page/" + adverts.getJSONObject(2).getString("id")));

		// the notice marquee shows the first notice's title; a tap shows its text
		JSONObject notice = seed.getJSONArray("notices").getJSONObject(0);
		TextView marquee = home.findViewById(R.id.tv_main_notice);
		assertEquals(notice.getString("title"), marquee.getText().toString());
		Screens.click(marquee);
		assertEquals(notice.getString("message"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void sameDayVisitUsesTheCache_pullOrNewDayReloads() throws Exception {
		JSONObject cash = FundServer.seed().getJSONArray("home").getJSONObject(0);
		JSONObject advert = FundServer.seed().getJSONArray("adverts").getJSONObject(0);
		String prompt = cash.getString("prompt");
		String title = advert.getString("title");
		try {
			home();
			// The server's data changes after the first visit; the second visit must still show
			// the cached prompt and banner title.
			cash.put("prompt", "今日新提示");
			advert.put("title", "今日新广告");
			MainActivity home = home();
			assertTrue(Screens.text(home).contains(prompt));
			tapBanner(home, 0);
			assertEquals(title, started().getStringExtra("intent_key3"));

			// A pull refresh ignores the day's cache and shows the changed data.
			pull(home.findViewById(R.id.refresh_view));
			assertTrue(Screens.text(home).contains("今日新提示"));
			tapBanner(home, 0);
			assertEquals("今日新广告", started().getStringExtra("intent_key3"));

			// yesterday's cache is not used
			cash.put("prompt", "明日提示");
			// Backdating both cache stamps to a past day makes the next home visit reload from the
			// server.
			home.edit.putString("main_time", "20000101").putString("banner", "20000101").commit();
			assertTrue(Screens.text(home()).contains("明日提示"));
		} finally {
			cash.put("prompt", prompt);
			advert.put("title", title);
		}
	}

	@Test
	public void pullAfterAnAdvertEndsShowsEachAdvertOnce() throws Exception {
		JSONArray adverts = FundServer.seed().getJSONArray("adverts");
		try {
			MainActivity home = home();
			JSONArray fewer = new JSONArray(adverts.toString());
			// One advert is dropped from a copy, and the server then serves the copy.
			fewer.remove(0);
			FundServer.seed().put("adverts", fewer);
			pull(home.findViewById(R.id.refresh_view));
			// After the pull, the pager and the dots must hold exactly the remaining adverts, with
			// no old pages kept beside the new ones.
			assertEquals(fewer.length(), ((ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount());
			assertEquals(fewer.length(), ((LinearLayout) home.findViewById(R.id.LinearLayout_banner)).getChildCount());
		} finally {
			FundServer.seed().put("adverts", adverts);
		}
	}

	@Test
	public void fundRowsOpenDetailBuyAndTopUp() {
		MainActivity home = home();
		// The fund row is found by its shown name; a click on the row opens the detail screen with
		// the fund code as intent_key.
		View fund = row((ViewGroup) home.findViewById(R.id.expandableListView_main), R.id.tv_main_item_name, "示例成长股票");
		Screens.click(fund);
		Intent detail = started();
		assertEquals(FundDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("180001", detail.getStringExtra("intent_key"));
		// The row's buy button starts login while no session exists, and starts the purchase
		// screen after login.
		Screens.click(fund.findViewById(R.id.btn_main_item));
		assertEquals(LoginActivity.class.getName(), startedScreen());

		Screens.login("13800138001", "abc12345");
		started();
		Screens.click(fund.findViewById(R.id.btn_main_item));
		assertEquals(PurchaseApplyActivity.class.getName(), startedScreen());

		// The cash product row opens its detail screen; the amount typed into its field goes to
		// the top-up screen as intent_key.
		ViewGroup cash = home.findViewById(R.id.listview_yhfund_main);
		Screens.click(cash.getChildAt(0));
		assertEquals(PurchaseFundDetailActivity.class.getName(), startedScreen());
		Screens.type(home, R.id.editText_main_yhfund_item, "100");
		Screens.click(home.findViewById(R.id.btn_main_yhfund_item));
		Intent topUp = started();
		assertEquals(FillMoneyApplyActivity.class.getName(), topUp.getComponent().getClassName());
		assertEquals("100", topUp.getStringExtra("intent_key"));
	}
}
