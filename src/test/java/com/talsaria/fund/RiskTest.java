/*
 * Walks the risk questionnaire from the account tab. A user with a bank card is set up, the risk
 * row opens the intro, and answer taps one option index on all five questions. The test then
 * checks the result text and the user's stored level on the server. Going back shows the level on
 * the account tab, and the result button starts a retake whose different answers change the level
 * name.
 */
package com.talsaria.fund;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fundserver.User;

/** Risk evaluation: the questionnaire, the result with level and score, the result again, a retake. */
@RunWith(RobolectricTestRunner.class)
public class RiskTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	/** Starts the questionnaire and taps the option of that index on each of the 5 questions. */
	static Activity answer(Activity intro, int option) {
		Screens.click(intro.findViewById(R.id.btn_risk_evaluation));
		Activity quest = Screens.next();
		ListView list = (ListView) quest.findViewById(R.id.listView_risk_evaluation_question);
		for (int i = 1; i <= 5; i++) {
			assertTrue(Screens.text(quest).contains(i + "、"));
			// The same list position is tapped on every question, so the total score is fixed by
			// the index alone; index 3 gives a score of 20 and level 5.
			list.performItemClick(list.getChildAt(option), option, option);
			Screens.settle();
			assertTrue(Screens.text(quest).contains(i + "、")); // the tapped option shows a second first
			// The next question comes only after a delay, so the paused main looper is moved on by
			// one second before settling.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Screens.settle();
		}
		// The fifth answer starts the result screen, which next opens.
		return Screens.next();
	}

	@Test
	public void evaluatesShowsAndRetakes() {
		User u = BankCardTest.holder("13700008001");
		AccountOpeningTest.row(AccountOpeningTest.accountTab(u.mobile), R.id.tv_my_account_risk);
		Activity result = answer(Screens.next(), 3);
		assertTrue(Screens.text(result).contains("您本次测试得分 20,是一位进取型的投资者。"));
		// The server's user record is checked directly, with no request through the app.
		assertEquals("5", u.riskLevel);

		Screens.click(result.findViewById(R.id.btn_base_left));
		Activity account = AccountOpeningTest.tab(Screens.next());
		assertTrue(Screens.text(account).contains("进取型"));
		AccountOpeningTest.row(account, R.id.tv_my_account_risk);
		result = Screens.next();
		assertTrue(Screens.text(result).contains("是一位进取型的投资者。"));
		Screens.click(Screens.button(result, result.getString(R.string.risk_evaluation_result_btn)));
		answer(Screens.next(), 1);
		assertEquals("保守型", u.riskName());
	}
}
