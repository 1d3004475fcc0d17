package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.tools.Tools;

import org.junit.Test;

/** The input checks and formats that the forms and lists rest on. */
public class ToolsTest {

	@Test
	public void mobileAndEmail() {
		assertTrue(Tools.checkMobile("13800138001"));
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
		assertFalse(Tools.checkMoney("1.234"));
		assertFalse(Tools.checkMoney("1,000"));
		assertFalse(Tools.checkMoney("-5"));
		assertFalse(Tools.checkMoney(""));
	}

	@Test
	public void loginPasswordLength() {
		assertTrue(Tools.psdLength("abc123"));
		assertFalse(Tools.psdLength("abc12"));
		assertFalse(Tools.psdLength("abcdefgh123456789"));
	}

	@Test
	public void maskedAccountAndNumbers() {
		assertEquals("138****8001", Tools.accountFormat("13800138001", 0));
		assertTrue(Tools.accountFormat("1234567", 1).contains("****"));
		assertEquals("1,234.50", Tools.numberFormat("1234.5", Constants.NUMBER));
		assertEquals("3.384", Tools.numberFormat("3.3843", Constants.NUMBER_F));
		assertEquals("--", Tools.numberFormat("--", Constants.NUMBER));
		assertEquals("yhSellApply", Tools.tofirstLowerCase("YhSellApply"));
		assertEquals("招商银行(尾号5678)", Tools.getBankNameWithLast4No(null, "招商银行", "6225880012345678"));
	}
}
