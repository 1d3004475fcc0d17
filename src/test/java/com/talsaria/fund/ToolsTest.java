/*
 * Checks the static helpers of Tools and DateUtil against fixed inputs, one accepted or refused
 * value per assertion, and checks that InjectUtil.injectID fills an annotated field of a plain
 * holder from a view tree. The tests share no state.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;
import com.talsaria.fund.util.InjectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input checks and formats that the forms and lists rest on; the view injection of the screens. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	static class Holder {
		@ViewInject(id = R.id.EditText_login_account)
		TextView account;
	}

	@Test
	public void mobileAndEmail() {
		assertTrue(Tools.checkMobile("13800138001"));
		// The refusals cover length (10 digits), a first digit other than 1, and a letter among
		// the digits.
		assertFalse(Tools.checkMobile("1380013800"));
		assertFalse(Tools.checkMobile("23800138001"));
		assertFalse(Tools.checkMobile("138001380a1"));
		assertTrue(Tools.checkEmail("zhang.ming@example.com"));
		assertFalse(Tools.checkEmail("zhangming@example"));
		assertFalse(Tools.checkEmail("zhangming.example.com"));
	}

	@Test
	public void moneyIsAnAmountThatBigDecimalReads() {
		assertTrue(Tools.checkMoney("1000"));
		assertTrue(Tools.checkMoney("0.01"));
		// Two decimals pass and three fail; grouping commas, a minus sign and the empty string are
		// all refused.
		assertFalse(Tools.checkMoney("1.234"));
		assertFalse(Tools.checkMoney("1,000"));
		assertFalse(Tools.checkMoney("-5"));
		assertFalse(Tools.checkMoney(""));
	}

	@Test
	public void loginPasswordLength() {
		assertTrue(Tools.psdLength("abc123"));
		// Six characters pass and five fail; seventeen also fail, so an upper limit lies somewhere
		// between 6 and 16.
		assertFalse(Tools.psdLength("abc12"));
		assertFalse(Tools.psdLength("abcdefgh123456789"));
	}

	@Test
	public void maskedAccountAndNumbers() {
		// Mode 0 keeps the first three and last four of the eleven digits and masks the middle:
		// 138 + **** + 8001.
		assertEquals("138****8001", Tools.accountFormat("13800138001", 0));
		assertTrue(Tools.accountFormat("1234567", 1).contains("****"));
		// NUMBER groups thousands with two decimals (1234.5 -> 1,234.50), NUMBER_F shows three
		// (3.3843 -> 3.384), and a non-number such as -- comes back as given.
		assertEquals("1,234.50", Tools.numberFormat("1234.5", Constants.NUMBER));
		assertEquals("3.384", Tools.numberFormat("3.3843", Constants.NUMBER_F));
		assertEquals("--", Tools.numberFormat("--", Constants.NUMBER));
		assertEquals("yhSellApply", Tools.tofirstLowerCase("YhSellApply"));
		assertEquals("招商银行(尾号5678)", Tools.getBankNameWithLast4No(null, "招商银行", "6225880012345678"));
	}

	@Test
	public void dateInAnotherFormShowsAsSent() {
		assertEquals("2026-12-16", DateUtil.StringPattern("20261216", "yyyyMMdd", "yyyy-MM-dd"));
		assertEquals("", DateUtil.StringPattern("", "yyyyMMdd", "yyyy-MM-dd"));
	}

	@Test
	public void injectsAHolderThatExtendsObject() {
		LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
		TextView account = new TextView(RuntimeEnvironment.getApplication());
		account.setId(R.id.EditText_login_account);
		root.addView(account);
		Holder holder = new Holder();
		// The holder extends only Object, yet injectID finds the TextView by its id under root and
		// sets that same instance on the field.
		InjectUtil.injectID(holder, root);
		assertSame(account, holder.account);
	}
}
