/*
 * Exercises the More menu entries, the about, FAQ and feedback screens, the local agreement pages
 * and the banner detail page against FundServer's seed data. Helpers reach the More menu from the
 * tab group, pick list rows by position or by the entry's label in more_array, and return the
 * screen started next. StartTest helpers read the intents that were started. Expected texts come
 * from FundServer.seed(), so they follow the seed data. The about test changes the server's
 * version and restores the seeded values in a finally block.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.talsaria.fund.activity.AboutActivity;
import com.talsaria.fund.activity.BannerDetailActivity;
import com.talsaria.fund.activity.FaqActivity;
import com.talsaria.fund.activity.FeedbackActivity;
import com.talsaria.fund.activity.FreeAccountActivity;
import com.talsaria.fund.activity.LoginActivity;
import com.talsaria.fund.activity.MainActivity;
import com.talsaria.fund.activity.MainGroupActivity;
import com.talsaria.fund.activity.MoreActivity;
import com.talsaria.fund.activity.NewInvestmentActivity;
import com.talsaria.fund.activity.ProtocalActivity;
import com.talsaria.fund.activity.PurchaseApplyActivity;
import com.talsaria.fund.activity.SubscribedApplyActivity;
import com.talsaria.fund.consts.AppSingleton;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Year;
import java.util.Arrays;
import java.util.List;

import fundserver.FundServer;

/** Issue 12: the More menu (about, FAQ, feedback, hotline), the agreement pages and the banner page. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	/** The More menu, from the Account tab's right button. */
	static MoreActivity more() {
		MainGroupActivity group = StartTest.tabs();
		// Child 3 of the tab bar is the Account tab, and its title bar's right button opens More.
		Screens.click(((ViewGroup) group.findViewById(R.id.LinearLayout_main_group)).getChildAt(3));
		Screens.click(Screens.current(group).findViewById(R.id.btn_base_right));
		return (MoreActivity) Screens.next();
	}

	/** A tap on the list's row at the position. */
	static void pick(AbsListView list, int position) {
		// The item id comes from the list's adapter. Settling afterwards lets the tap take effect
		// before the caller reads the screen.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		Screens.settle();
	}

	/** A tap on the More entry named so. */
	static void pick(MoreActivity more, int name) {
		// Entries are found by label, so their position in more_array can change; a label missing
		// from the array gives indexOf -1.
		List<String> names = Arrays.asList(more.getResources().getStringArray(R.array.more_array));
		pick((ListView) more.findViewById(R.id.listview_more), names.indexOf(more.getString(name)));
	}

	static Activity open(int name) {
		pick(more(), name);
		return Screens.next();
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_base_title)).getText().toString();
	}

	@Test
	public void moreEntriesOpenTheirScreens_hotlineCalls() {
		MoreActivity more = more();
		int[] names = { R.string.faq_str, R.string.feedback_str, R.string.about_str };
		Class<?>[] screens = { FaqActivity.class, FeedbackActivity.class, AboutActivity.class };
		for (int i = 0; i < names.length; i++) {
			pick(more, names[i]);
			// Each of these entries starts its own screen.
			assertEquals(screens[i].getName(), StartTest.startedScreen());
		}
		// The hotline number appears on the More screen. The guide_str entry then asks whether to
		// call it.
		assertTrue(Screens.text(more).contains("4000000000"));
		pick(more, R.string.guide_str);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(more.getString(R.string.more_phone_message) + "4000000000", shadowOf(ask).getMessage().toString());
		Screens.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent call = StartTest.started();
		// Confirming starts ACTION_CALL with a tel: URI for the same number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:4000000000"), call.getData());
	}

	@Test
	public void aboutShowsServerTextAndChecksForUpdate() throws Exception {
		AboutActivity about = (AboutActivity) open(R.string.about_str);
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		// The version line is the current year, a full-width space and the package's versionName.
		assertEquals(Year.now() + "　" + version, ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
		assertEquals(FundServer.seed().getJSONObject("about").getString("text"),
				((TextView) about.findViewById(R.id.tv_about_content)).getText().toString());
		assertTrue(((ImageView) about.findViewById(R.id.ImageView_about_logo)).getDrawable() instanceof BitmapDrawable);

		View check = Screens.button(about, about.getString(R.string.about_check));
		Screens.click(check);
		// With the seeded version, the check reports no update.
		assertEquals(about.getString(R.string.about_us_no_update), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		JSONObject seed = FundServer.seed().getJSONObject("version");
		String seedVersion = seed.getString("version");
		boolean seedPromote = seed.optBoolean("promote");
		try {
			// A server version of "9.0" makes the check offer an update showing updateContent, and
			// confirming installs it. The finally block restores the seeded version and promote
			// flag even if an assertion fails.
			FundServer.setVersion("9.0", false);
			Screens.click(check);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(seed.getString("updateContent"), shadowOf(ask).getMessage().toString());
			Screens.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
			StartTest.assertInstalled();
		} finally {
			FundServer.setVersion(seedVersion, seedPromote);
		}
	}

	@Test
	public void faqShowsQuestions_aTapOpensTheAnswer_anotherFoldsIt() throws Exception {
		FaqActivity faq = (FaqActivity) open(R.string.faq_str);
		ExpandableListView list = faq.findViewById(R.id.ExpandableListView_faq);
		JSONArray seed = FundServer.seed().getJSONArray("faq");
		// There is one expandable group for each FAQ entry in the seed.
		assertEquals(seed.length(), list.getExpandableListAdapter().getGroupCount());
		String answer = seed.getJSONObject(1).getString("answer");
		for (int i = 0; i < seed.length(); i++) {
			assertTrue(Screens.text(faq).contains(seed.getJSONObject(i).getString("question")));
		}
		// Answers stay hidden until their group is expanded.
		assertFalse(Screens.text(faq).contains(answer));
		pick(list, 1);
		assertTrue(list.isGroupExpanded(1));
		assertTrue(Screens.text(faq).contains(answer));
		// Expanding group 2 folds group 1 and hides its answer again.
		pick(list, 2);
		assertFalse(list.isGroupExpanded(1));
		assertFalse(Screens.text(faq).contains(answer));
	}

	@Test
	public void feedbackIsSentAndKept_emptyFieldsRefused() throws Exception {
		FeedbackActivity feedback = (FeedbackActivity) open(R.string.feedback_str);
		// The count before submitting shows that the refused submits add nothing.
		int kept = FundServer.feedbacks().size();
		View submit = Screens.button(feedback, feedback.getString(R.string.submit));
		Screens.type(feedback, R.id.EditText_feedback, "10001@example.com");
		Screens.click(submit);
		// With no content the content hint is shown. Once content is typed, an empty contact field
		// gives the contact hint instead.
		assertEquals(feedback.getString(R.string.feedback_content_hint), ShadowToast.getTextOfLatestToast());
		Screens.type(feedback, R.id.EditText_feedback_content, "希望增加夜间模式");
		Screens.type(feedback, R.id.EditText_feedback, "");
		Screens.click(submit);
		assertEquals(feedback.getString(R.string.feedback_qq_or_email_hint), ShadowToast.getTextOfLatestToast());
		assertEquals(kept, FundServer.feedbacks().size());

		Screens.type(feedback, R.id.EditText_feedback, "10001@example.com");
		Screens.click(submit);
		// With both fields filled, the screen finishes and exactly one feedback is added. It sits
		// at index kept and holds the content and the contact as returnVisit.
		assertTrue(feedback.isFinishing());
		assertEquals(kept + 1, FundServer.feedbacks().size());
		JSONObject last = FundServer.feedbacks().get(kept);
		assertEquals("希望增加夜间模式", last.getString("content"));
		assertEquals("10001@example.com", last.getString("returnVisit"));
	}

	@Test
	public void agreementAndHelpPagesShowTheLocalPages() throws Exception {
		LoginActivity login = Screens.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		Screens.click(Screens.button(login, login.getString(R.string.login_problem)));
		assertPage(Screens.next(), login.getString(R.string.login_problem_str), "login.shtml");

		FreeAccountActivity account = Screens.open(FreeAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				FreeAccountActivity.class).putExtra("intent_key", login.getString(R.string.register)));
		Screens.click(Screens.button(account, account.getString(R.string.free_account_protocal)));
		assertPage(Screens.next(), login.getString(R.string.protocal_str), "bindXY2.shtml");
		Screens.click(Screens.button(account, account.getString(R.string.free_account_protocal1)));
		// The two agreement buttons open different local pages under the same title.
		assertPage(Screens.next(), login.getString(R.string.protocal_str), "xy2.html");
	}

	static void assertPage(Activity page, String title, String asset) throws Exception {
		assertTrue(page instanceof ProtocalActivity);
		assertEquals(title, title(page));
		// The page must have loaded the asset's URL. The asset itself must exist and contain a
		// body tag, so a missing file fails here.
		assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(R.id.WebView_protocal)).getLastLoadedUrl());
		try (InputStream in = page.getAssets().open(asset)) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<body>"));
		}
	}

	@Test
	public void bannerPageButtonOpensTheAdvertsFundScreen() throws Exception {
		JSONArray adverts = FundServer.seed().getJSONArray("adverts");
		// labels and screens are indexed by skType. Type 0 has no button, so index 0 of each array
		// is never read.
		int[] labels = { 0, R.string.btn_banner_detail, R.string.purchase, R.string.investment };
		Class<?>[] screens = { null, SubscribedApplyActivity.class, PurchaseApplyActivity.class, NewInvestmentActivity.class };
		MainActivity home = StartTest.home();
		StartTest.tapBanner(home, 1);
		Screens.click(Screens.next().findViewById(R.id.btn_banner_detail));
		// Before login, the banner detail button sends the user to the login screen.
		assertEquals(LoginActivity.class.getName(), StartTest.startedScreen());

		Screens.login("13800138001", "abc12345");
		for (int i = 0; i < adverts.length(); i++) {
			JSONObject ad = adverts.getJSONObject(i);
			StartTest.started();
			StartTest.tapBanner(home, i);
			BannerDetailActivity page = (BannerDetailActivity) Screens.next();
			assertEquals(ad.getString("title"), title(page));
			WebView web = page.findViewById(R.id.WebView_banner_detail);
			// The web page loaded for each advert ends with advert/page/ followed by the advert's
			// id.
			assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("advert/page/" + ad.getString("id")));
			TextView button = page.findViewById(R.id.btn_banner_detail);
			int type = Integer.parseInt(ad.getString("skType"));
			if (type == 0) {
				assertEquals(View.GONE, button.getVisibility());
				continue;
			}
			assertEquals(page.getString(labels[type]), button.getText().toString());
			Screens.click(button);
			Intent next = StartTest.started();
			assertEquals(screens[type].getName(), next.getComponent().getClassName());
			// For skType 3 the fund code travels in intent_key. For the other types it is read
			// from the apply held by AppSingleton.
			String fund = type == 3 ? next.getStringExtra("intent_key") : AppSingleton.getInstance(page).getApply().getFundcode();
			assertEquals(ad.getString("fundcode"), fund);
		}
	}
}
