/*
 * Checks how JsonDataToBeanTool turns the server's JSON into beans and turns beans back into rows
 * of maps. The parsing tests pass JSON strings to getJsonDataToBean or getJsonDataToBeanUpper and
 * read the result through the bean's getters. The row tests build beans by hand and read the maps
 * that beanToListmap and beanToListmapUpper return. No state is shared between the tests.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talsaria.fund.bean.BuyFund;
import com.talsaria.fund.bean.Home;
import com.talsaria.fund.bean.MyBank;
import com.talsaria.fund.bean.QueryBuyFund;
import com.talsaria.fund.bean.QueryTransFundResList;
import com.talsaria.fund.tools.JsonDataToBeanTool;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The mapping rules that the screens rely on when they read the server's JSON. */
public class JsonDataToBeanToolTest {

	@Test
	public void keysAreFieldNamesAndScalarsBecomeText() {
		BuyFund bean = JsonDataToBeanTool.getJsonDataToBean(
				"{\"code\":500,\"message\":\"网络异常\",\"ifSDK\":true,\"orderInfo\":{\"applysum\":1000.5}}", BuyFund.class);
		// JSON numbers and booleans come back as their text: 500 gives "500", true gives "true"
		// and the nested 1000.5 gives "1000.5", so these getters return strings whatever the JSON
		// type was.
		assertEquals("500", bean.getCode());
		assertEquals("true", bean.getIfSDK());
		assertEquals("1000.5", bean.getOrderInfo().getApplysum());
		// With no ifSDK key in the JSON, the getter still yields "false", not null.
		assertEquals("false", JsonDataToBeanTool.getJsonDataToBean("{\"code\":\"YHAPP_SUCCESS\"}", BuyFund.class).getIfSDK());
		// Text that is not JSON yields null rather than an exception, so callers must check for
		// null.
		assertNull(JsonDataToBeanTool.getJsonDataToBean("<html>", BuyFund.class));
	}

	@Test
	public void listsTakeTheirItemTypeToAnyDepth() {
		QueryBuyFund bean = JsonDataToBeanTool.getJsonDataToBean("{\"code\":\"YHAPP_SUCCESS\",\"result\":{\"fundtype\":\"0\","
				+ "\"bankList\":[{\"bankname\":\"招商银行\",\"detailcapitalmode\":[{\"key\":\"1\"}]}]}}", QueryBuyFund.class);
		assertEquals("0", bean.getResult().getFundtype());
		assertEquals("招商银行", bean.getResult().getBankList().get(0).getBankname());
		// Each list level gets its own item bean: bankList holds bank beans, and each of those
		// holds a detailcapitalmode list with its own beans.
		assertEquals("1", bean.getResult().getBankList().get(0).getDetailcapitalmode().get(0).getKey());
	}

	@Test
	public void upperMethodsKeepTheFieldName() {
		// The Upper variant fills fields whose names keep their case as in the JSON keys, so the
		// getters look like getcode and gettype.
		Home home = JsonDataToBeanTool.getJsonDataToBeanUpper("{\"code\":\"YHAPP_SUCCESS\",\"result\":[{\"type\":\"0\","
				+ "\"BK_PRODUCT\":\"180008\"}]}", Home.class);
		assertEquals("YHAPP_SUCCESS", home.getcode());
		assertEquals("0", home.getresult().get(0).gettype());
		// A field with no key in the JSON, here INCMRATE_OF_7D, reads as an empty string.
		assertEquals("", home.getresult().get(0).getINCMRATE_OF_7D());
		// Rows made by the Upper variant are keyed by the field name as written, such as
		// BK_PRODUCT.
		List<HashMap<String, Object>> rows = JsonDataToBeanTool.beanToListmapUpper(home.getresult(), Home.class);
		assertEquals("180008", rows.get(0).get("BK_PRODUCT"));
	}

	@Test
	public void rowsHoldTheGettersResults() {
		QueryTransFundResList order = new QueryTransFundResList();
		order.setApplysum("12345.6");
		order.setApplydate("20260306");
		MyBank noName = new MyBank();
		noName.setBankacco("6225880012345678");
		List<HashMap<String, Object>> orders = JsonDataToBeanTool.beanToListmap(Arrays.asList(order), QueryTransFundResList.class);
		// Row values are what the getters return, not the raw fields: applysum "12345.6" appears
		// under "money" as "12,345.60", and applydate "20260306" appears as "2026-03-06".
		assertEquals("12,345.60", orders.get(0).get("money"));
		assertEquals("2026-03-06", orders.get(0).get("applydate"));
		// A field that was never set shows as "" in the row.
		assertEquals("", orders.get(0).get("fundname"));
		// getTag throws on a card with no bank name: that key alone is left empty
		HashMap<String, Object> card = JsonDataToBeanTool.beanToListmap(Arrays.asList(noName), MyBank.class).get(0);
		assertEquals("", card.get("tag"));
		assertEquals("6225880012345678", card.get("bankacco"));
		// A null list gives an empty list of rows.
		assertTrue(JsonDataToBeanTool.beanToListmap(null, MyBank.class).isEmpty());
	}
}
