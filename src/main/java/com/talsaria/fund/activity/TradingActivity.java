/*
 * Shows a customer's fund transaction records in one shared list across five tabs, with btnState
 * holding the active tab: 0 to 2 for direct apply, confirm and dividend, and 3 and 4 for agency
 * apply and dividend. Selecting a tab resets pageNo to 1 and clears the list. It then either
 * rebuilds the list from a JSON response cached in shared preferences under Cache.ID plus the tab
 * index, or fetches page one through a LoadThread. Each fetch callback parses the response and
 * either replaces the tab's list and caches the raw JSON (page one) or appends to the list (later
 * pages). It then calls the matching set method to bind a MySimpleAdapter. Pull-down reloads page
 * one and pull-up loads the next page of the active tab, while a popup on the title switches
 * between the direct and agency groups.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.InsteadApply;
import com.talsaria.fund.bean.InsteadDividen;
import com.talsaria.fund.bean.QueryTransFundRes;
import com.talsaria.fund.bean.QueryTransFundResList;
import com.talsaria.fund.bean.TradingDividen;
import com.talsaria.fund.bean.TrandingConfim;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.PopupWindowTools;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易查询, 在线交易查询模块
 * 
 * @ClassName: TradingActivity
 */
public class TradingActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Passed as the extra last argument to MySimpleAdapter: TAG_DIVIDEN by the direct dividend
	 * list, and TAG by both agency lists.
	 */
	public static String TAG = "TradingActivity";
	public static String TAG_DIVIDEN = "TradingActivity1";
	@ViewInject(id = R.id.LinearLayout_trading_direct)
	LinearLayout directLinearLayout;
	@ViewInject(id = R.id.LinearLayout_trading_instead)
	LinearLayout insteadLinearLayout;
	@ViewInject(id = R.id.refresh_view)
	PullToRefreshView mPullToRefreshView;
	@ViewInject(id = R.id.btn_trading_direct_apply)
	Button dirApplyBtn;
	@ViewInject(id = R.id.btn_trading_direct_confirm)
	Button dirConfirmBtn;
	@ViewInject(id = R.id.btn_trading_direct_dividen)
	Button dirDividenBtn;
	@ViewInject(id = R.id.btn_trading_instead_apply)
	Button insteadApplyBtn;
	@ViewInject(id = R.id.btn_trading_instead_dividen)
	Button insteadDividenBtn;
	@ViewInject(id = R.id.listview_trading)
	ListView listview;

	/**
	 * Created by tradingTitle and kept here so that the popup's close button and its item clicks
	 * can dismiss it; it stays null until the title is first tapped.
	 */
	PopupWindow mPop;
	/**
	 * One list per tab. A page-one load or a cache read replaces the list, and a later page
	 * appends to it, so appending relies on an earlier page-one result having set the list.
	 */
	List<QueryTransFundResList> allList;
	List<TrandingConfim> confimList;
	List<TradingDividen> dividenList;
	List<InsteadApply> insteadApplyList;
	List<InsteadDividen> insteadDividenList;

	/**
	 * pageNo is 1-based and sent with every request. offset is sent only by the direct apply
	 * request and is taken from its page-one response or the cached copy of it.
	 */
	int pageNo = 1;
	String offset = "0";
	int btnState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
		dirApplyBtn.setOnClickListener(this);
		dirConfirmBtn.setOnClickListener(this);
		dirDividenBtn.setOnClickListener(this);
		insteadApplyBtn.setOnClickListener(this);
		insteadDividenBtn.setOnClickListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.onHeaderRefreshComplete();
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout_trading_empty);
		// ListView shows this layout whenever its adapter is null or empty, so it appears while a
		// tab's list has just been cleared and when a result has no rows.
		listview.setEmptyView(linearLayout);
		setTitleArrow();
		titleTextView.setOnClickListener(this);

		// The boolean extra picks the starting group. When it is absent or false, the agency group
		// opens with its title set, while the direct path leaves the title as the base class set
		// it.
		boolean isDir = getIntent().getBooleanExtra("intent_key", false);
		if (isDir) {
			// Calling onClick directly reuses the tab-switching code, including the cache-or-fetch
			// choice.
			onClick(dirApplyBtn);
		} else {
			setTitleString(getString(R.string.trading_instead_str));
			onClick(findViewById(R.id.btn_trading_instead_apply));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag reloads the direct apply tab while that tab is shown, and waits while another is. It
		// is cleared before reloading, so each time it is set it causes just one reload.
		if (Constants.isTrandingRefresh && btnState == 0) {
			Constants.isTrandingRefresh = false;
			pageNo = 1;
			getDirectApply();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_base_title:// 点击标题
			tradingTitle();
			break;
		case R.id.btn_pop_trading:
			if (mPop != null) {
				mPop.dismiss();
			}
			break;

		// 直销部分
		case R.id.btn_trading_direct_apply:
			// Each tab switch sets the tab index, restarts at page one and removes the adapter, so
			// the empty view shows until rows are bound again.
			btnState = 0;
			pageNo = 1;
			listview.setAdapter(null);
			setBtnState(directLinearLayout, dirApplyBtn,
					(ImageView) findViewById(R.id.imageView_trading_direct_apply));

			// Direct tabs only load anything when Cache.CUSTTYPE is "4" or "1". For any other
			// value, the list stays empty.
			if (Cache.CUSTTYPE.equals("4") || Cache.CUSTTYPE.equals("1")) {
				try {
					// The cache key is Cache.ID followed by the tab index, for example Cache.ID +
					// "0" here. An empty result means nothing has been cached, so the network is
					// used. When a cached response exists, no request is made until the user pulls
					// to refresh.
					String res = sharedPreferences.getString(Cache.ID
							+ String.valueOf(btnState), "");
					if (TextUtils.isEmpty(res)) {
						getDirectApply();
					} else {
						QueryTransFundRes re = JsonDataToBeanTool
								.getJsonDataToBean(res, QueryTransFundRes.class);
						allList = re.getResult().getReturnlist();
						// Restoring offset keeps later page requests consistent with the cached
						// page one.
						offset = re.getResult().getOffset();
						setDirectApply();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_trading_direct_confirm:
			btnState = 1;
			pageNo = 1;
			listview.setAdapter(null);
			setBtnState(directLinearLayout, dirConfirmBtn,
					(ImageView) findViewById(R.id.imageView_trading_direct_confirm));

			if (Cache.CUSTTYPE.equals("4") || Cache.CUSTTYPE.equals("1")) {
				try {
					String res = sharedPreferences.getString(Cache.ID
							+ String.valueOf(btnState), "");
					if (TextUtils.isEmpty(res)) {
						getDirectConfirm();
					} else {
						TrandingConfim bean = JsonDataToBeanTool
								.getJsonDataToBean(res, TrandingConfim.class);
						confimList = bean.getResult();
						setDirectConfirm();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_trading_direct_dividen:
			btnState = 2;
			pageNo = 1;
			listview.setAdapter(null);
			setBtnState(directLinearLayout, dirDividenBtn,
					(ImageView) findViewById(R.id.imageView_trading_direct_dividen));

			if (Cache.CUSTTYPE.equals("4") || Cache.CUSTTYPE.equals("1")) {
				try {
					String res = sharedPreferences.getString(Cache.ID
							+ String.valueOf(btnState), "");
					if (TextUtils.isEmpty(res)) {
						getDirectDividen();
					} else {
						TradingDividen bean = JsonDataToBeanTool
								.getJsonDataToBean(res, TradingDividen.class);
						dividenList = bean.getResult();
						setDirectDividen();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		// 代销部分
		case R.id.btn_trading_instead_apply:
			btnState = 3;
			pageNo = 1;
			listview.setAdapter(null);
			// Among the five tab cases, only this one switches which group is visible itself. The
			// direct group is made visible by the popup handler in tradingTitle.
			directLinearLayout.setVisibility(View.GONE);
			insteadLinearLayout.setVisibility(View.VISIBLE);
			setBtnState(insteadLinearLayout, insteadApplyBtn,
					(ImageView) findViewById(R.id.imageView_trading_instead_apply));
			try {
				String res = sharedPreferences.getString(Cache.ID
						+ String.valueOf(btnState), "");
				if (TextUtils.isEmpty(res)) {
					insteadApply();
				} else {
					// Agency responses use the Upper variants of the JSON tools and the lower-case
					// accessors getresult, getcode and getmessage, unlike the direct beans.
					InsteadApply bean = JsonDataToBeanTool
							.getJsonDataToBeanUpper(res, InsteadApply.class);
					insteadApplyList = bean.getresult();
					setInsteadApply();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_trading_instead_dividen:
			btnState = 4;
			pageNo = 1;
			listview.setAdapter(null);
			setBtnState(insteadLinearLayout, insteadDividenBtn,
					(ImageView) findViewById(R.id.imageView_trading_instead_dividen));
			try {
				String res = sharedPreferences.getString(Cache.ID
						+ String.valueOf(btnState), "");
				if (TextUtils.isEmpty(res)) {
					insteadDividen();
				} else {
					InsteadDividen bean = JsonDataToBeanTool
							.getJsonDataToBeanUpper(res, InsteadDividen.class);
					insteadDividenList = bean.getresult();
					setInsteadDividen();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests one page of direct apply records with a fixed applyrecordno of "10". The two fund
	 * codes are joined with a comma, giving FUNDCODE[0] + "," + FUNDCODE[1].
	 */
	private void getDirectApply() {// 直销申购
		Bundle param = new Bundle();
		param.putString("pageno", String.valueOf(pageNo));
		param.putString("applyrecordno", "10");
		param.putString("fundcodes", Constants.FUNDCODE[0] + ","
				+ Constants.FUNDCODE[1]);
		param.putString("offset", offset);
		// The thread is started by its constructor and not kept. Its refreshUI receives the
		// response body in result[0].
		new LoadThread(this, param, "https://trade.fund.example/fund_web_new/query/queryTransFundRes") {
			protected void refreshUI(String... result) {
				try {
					QueryTransFundRes re = JsonDataToBeanTool
							.getJsonDataToBean(result[0],
									QueryTransFundRes.class);
					if ("YHAPP_SUCCESS".equals(re.getCode())) {
						// On later pages, a null list means there are no more records. The code
						// shows the last-page toast and returns without re-binding, so the rows
						// already shown stay.
						if (pageNo > 1) {
							List<QueryTransFundResList> list = re.getResult()
									.getReturnlist();
							if (list == null) {
								Tools.initToast(TradingActivity.this,
										getString(R.string.last_page));
								return;
							}
							for (QueryTransFundResList qtfr : list) {
								allList.add(qtfr);
							}
						} else {
							// Page one replaces the list and stores the raw JSON under the tab's
							// key, so the next selection of this tab reads it instead of fetching.
							allList = re.getResult().getReturnlist();
							offset = re.getResult().getOffset();
							edit.putString(Cache.ID + String.valueOf(btnState),
									result[0]);
							edit.commit();
						}
						setDirectApply();
					} else {
						// Any code other than the success code hides the footer and shows the
						// server's message. Parse errors also hide the footer.
						mPullToRefreshView.mFooterView
								.setVisibility(View.GONE);
						Tools.initToast(TradingActivity.this, re.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				}
			}
		};
	}

	/**
	 * Turns the beans into maps keyed by field name and binds four of them to the four TextViews
	 * of trading_item, in order.
	 */
	private void setDirectApply() {
		List<HashMap<String, Object>> map = JsonDataToBeanTool.beanToListmap(
				allList, QueryTransFundResList.class);
		String[] from = { "businflagStr", "money",
				"confirmstat", "applydate" };
		MySimpleAdapter msad = new MySimpleAdapter(this, map,
				R.layout.trading_item, from, new int[] {
						R.id.tv_trading_item_name, R.id.tv_trading_item_value,
						R.id.tv_trading_item_content,
						R.id.tv_trading_item_date });

		// A fresh adapter is set on every call, so appending a page rebuilds the whole list from
		// allList.
		listview.setAdapter(msad);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TradingActivity.this,
						TradingApplyDetailActivity.class);
				// The tapped record is handed to the detail screen through AppSingleton rather
				// than the intent. The position indexes allList, which matches the adapter's rows
				// because both come from the same list.
				AppSingleton.getInstance(TradingActivity.this).setTradingApply(
						allList.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Same flow as getDirectApply, but sends neither fund codes nor offset, and stores
	 * confirmed-trade records in confimList.
	 */
	public void getDirectConfirm() {// 直销交易确认
		Bundle param = new Bundle();
		param.putString("pageno", String.valueOf(pageNo));
		param.putString("applyrecordno", "10");
		new LoadThread(this, param, "https://trade.fund.example/fund_web_new/query/queryTradeConfirm") {
			protected void refreshUI(String... result) {
				try {
					TrandingConfim bean = JsonDataToBeanTool
							.getJsonDataToBean(result[0], TrandingConfim.class);
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						if (pageNo > 1) {
							List<TrandingConfim> list = bean.getResult();
							if (list == null) {
								Tools.initToast(TradingActivity.this,
										getString(R.string.last_page));
								return;
							}
							for (TrandingConfim tcf : list) {
								confimList.add(tcf);
							}
						} else {
							confimList = bean.getResult();
							edit.putString(Cache.ID + String.valueOf(btnState),
									result[0]);
							edit.commit();
						}
						setDirectConfirm();
					} else {
						mPullToRefreshView.mFooterView
								.setVisibility(View.GONE);
						Tools.initToast(TradingActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				}
			}
		};
	}

	/**
	 * Shows fund name, confirmed amount, business flag and apply date. Tapping a row passes the
	 * record through AppSingleton to TradingConfirmDetailActivity.
	 */
	private void setDirectConfirm() {
		List<HashMap<String, Object>> map = JsonDataToBeanTool.beanToListmap(
				confimList, TrandingConfim.class);
		String[] from1 = { "fundname", "tradeconfirmsum", "businflagStr", "applydate" };
		MySimpleAdapter msad = new MySimpleAdapter(this, map,
				R.layout.trading_item, from1, new int[] {
						R.id.tv_trading_item_name, R.id.tv_trading_item_value,
						R.id.tv_trading_item_content,
						R.id.tv_trading_item_date });
		listview.setAdapter(msad);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TradingActivity.this,
						TradingConfirmDetailActivity.class);
				AppSingleton.getInstance(TradingActivity.this).setTradingConfim(
						confimList.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Same paging and caching flow for dividend records. Unlike the apply and confirm loaders, its
	 * catch block leaves the footer as it is.
	 */
	public void getDirectDividen() {// 分红
		Bundle param = new Bundle();
		param.putString("pageno", String.valueOf(pageNo));
		param.putString("applyrecordno", "10");
		new LoadThread(this, param, "https://trade.fund.example/fund_web_new/query/queryBonus") {
			protected void refreshUI(String... result) {
				try {
					TradingDividen bean = JsonDataToBeanTool
							.getJsonDataToBean(result[0], TradingDividen.class);
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						if (pageNo > 1) {
							List<TradingDividen> list = bean.getResult();
							if (list == null) {
								Tools.initToast(TradingActivity.this,
										getString(R.string.last_page));
								return;
							}
							for (TradingDividen td : list) {
								dividenList.add(td);
							}
						} else {
							dividenList = bean.getResult();
							edit.putString(Cache.ID + String.valueOf(btnState),
									result[0]);
							edit.commit();
						}
						setDirectDividen();
					} else {
						mPullToRefreshView.mFooterView
								.setVisibility(View.GONE);
						Tools.initToast(TradingActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	private void setDirectDividen() {
		List<HashMap<String, Object>> map = JsonDataToBeanTool.beanToListmap(
				dividenList, TradingDividen.class);
		int[] to1 = { R.id.tv_trading_item_name, R.id.tv_trading_item_value,
				R.id.tv_trading_item_content, R.id.tv_trading_item_date };
		String[] from1 = { "fundname", "bonustotalsum", "melonmethod", "meloncutting" };
		MySimpleAdapter msad = new MySimpleAdapter(this, map,
				R.layout.trading_item, from1, to1, TAG_DIVIDEN);
		listview.setAdapter(msad);
		// The list view is shared by all tabs, so clearing the listener stops a click handler left
		// by the apply or confirm tab from indexing into the wrong list.
		listview.setOnItemClickListener(null);
	}

	/**
	 * Agency requests name their paging parameters currentPage and avgRows instead of pageno and
	 * applyrecordno. The page size is still "10".
	 */
	private void insteadApply() {
		Bundle param = new Bundle();
		param.putString("currentPage", String.valueOf(pageNo));
		param.putString("avgRows", "10");
		new LoadThread(this, param, "https://trade.fund.example/fund_web_new/query/queryTradeDetails") {
			protected void refreshUI(String... result) {

				try {
					InsteadApply bean = JsonDataToBeanTool
							.getJsonDataToBeanUpper(result[0], InsteadApply.class);
					if ("YHAPP_SUCCESS".equals(bean.getcode())) {
						if (pageNo > 1) {
							List<InsteadApply> list = bean.getresult();
							if (list == null) {
								Tools.initToast(TradingActivity.this,
										getString(R.string.last_page));
								return;
							}
							for (InsteadApply ia : list) {
								insteadApplyList.add(ia);
							}
						} else {
							insteadApplyList = bean.getresult();
							edit.putString(Cache.ID + String.valueOf(btnState),
									result[0]);
							edit.commit();
						}
						setInsteadApply();
					} else {
						mPullToRefreshView.mFooterView
								.setVisibility(View.GONE);
						Tools.initToast(TradingActivity.this, bean.getmessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Agency rows fill five views, with AGENCY_NAME going to the extra tv_trading_item_addr view.
	 * The map keys are upper case to match beanToListmapUpper.
	 */
	private void setInsteadApply() {
		List<HashMap<String, Object>> map = JsonDataToBeanTool
				.beanToListmapUpper(insteadApplyList, InsteadApply.class);
		int[] to1 = { R.id.tv_trading_item_name, R.id.tv_trading_item_value,
				R.id.tv_trading_item_addr, R.id.tv_trading_item_content,
				R.id.tv_trading_item_date };
		String[] from1 = { "PRODUCT_CNAME", "CONFIRM_BALANCE",
				"AGENCY_NAME", "MKT_TRADE_TYPE_DESC", "REQUEST_DATE" };
		MySimpleAdapter msad = new MySimpleAdapter(this, map,
				R.layout.trading_item, from1, to1, TAG);
		listview.setAdapter(msad);
		// No detail screen is opened for agency apply rows, and any listener from an earlier tab
		// is removed.
		listview.setOnItemClickListener(null);
	}

	private void insteadDividen() {
		Bundle param = new Bundle();
		param.putString("currentPage", String.valueOf(pageNo));
		param.putString("avgRows", "10");
		new LoadThread(this, param, "https://trade.fund.example/fund_web_new/query/queryDividendEvident") {
			protected void refreshUI(String... result) {
				try {

					InsteadDividen bean = JsonDataToBeanTool
							.getJsonDataToBeanUpper(result[0], InsteadDividen.class);
					if ("YHAPP_SUCCESS".equals(bean.getcode())) {
						if (pageNo > 1) {
							List<InsteadDividen> list = bean.getresult();
							if (list == null) {
								Tools.initToast(TradingActivity.this,
										getString(R.string.last_page));
								return;
							}
							for (InsteadDividen id : list) {
								insteadDividenList.add(id);
							}
						} else {
							insteadDividenList = bean.getresult();
							edit.putString(Cache.ID + String.valueOf(btnState),
									result[0]);
							edit.commit();
						}
						setInsteadDividen();
					} else {
						mPullToRefreshView.mFooterView
								.setVisibility(View.GONE);
						Tools.initToast(TradingActivity.this, bean.getmessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * The column order differs from the agency apply list: BONUS_TYPE goes to the addr view and
	 * AGENCY_NAME to the content view.
	 */
	private void setInsteadDividen() {
		List<HashMap<String, Object>> map = JsonDataToBeanTool
				.beanToListmapUpper(insteadDividenList, InsteadDividen.class);
		int[] to1 = { R.id.tv_trading_item_name, R.id.tv_trading_item_value,
				R.id.tv_trading_item_addr, R.id.tv_trading_item_content, R.id.tv_trading_item_date };
		String[] from1 = { "PRODUCT_CNAME", "TOTAL_PROFIT", "BONUS_TYPE",
				"AGENCY_NAME", "DIV_DATE" };
		MySimpleAdapter msad = new MySimpleAdapter(this, map,
				R.layout.trading_item, from1, to1, TAG);
		listview.setAdapter(msad);
		listview.setOnItemClickListener(null);
	}

	/**
	 * 刷新当前页
	 * 
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// After 100 ms, resets to page one and reloads the active tab. A btnState outside 0 to 4
		// sends no request.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo = 1;
				if (btnState == 0) {
					getDirectApply();
				} else if (btnState == 1) {
					getDirectConfirm();
				} else if (btnState == 2) {
					getDirectDividen();
				} else if (btnState == 3) {
					insteadApply();
				} else if (btnState == 4) {
					insteadDividen();
				}

				// Marks the header refresh finished as soon as the request has been started, not
				// when its response arrives.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 100);
	}

	/**
	 * 加载下一页
	 * 
	 * @param view
	 */
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageNo is incremented before dispatch, so after page 1 the request asks for page
				// 2, and the callback's pageNo > 1 branch appends the result.
				pageNo++;
				if (btnState == 0) {
					getDirectApply();
				} else if (btnState == 1) {
					getDirectConfirm();
				} else if (btnState == 2) {
					getDirectDividen();
				} else if (btnState == 3) {
					insteadApply();
				} else if (btnState == 4) {
					insteadDividen();
				}
				// Like the header, the footer is marked finished right after the request starts.
				// Error paths in the callbacks also hide mFooterView directly.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 100);
	}

	/**
	 * 点击显示title
	 */
	private void tradingTitle() {
		// Builds a popup listing the two group titles. The chosen row is compared with the string
		// resources to decide which group to open.
		mPop = PopupWindowTools.getPopupWindow(this, R.layout.pop_trading);
		mPop.getContentView().findViewById(R.id.btn_pop_trading)
				.setOnClickListener(this);
		TextView title = (TextView) mPop.getContentView().findViewById(
				R.id.tv_pop_trading);
		// The popup heading copies whatever title is currently shown.
		title.setText(titleTextView.getText().toString());
		ListView listview = (ListView) mPop.getContentView().findViewById(
				R.id.listview_pop_trading);

		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		int[] to1 = { R.id.tv_pop_trading_item };
		String[] from1 = { "name" };

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", getString(R.string.trading_str));
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("name", getString(R.string.trading_instead_str));
		list.add(map);
		list.add(map1);
		MySimpleAdapter msad = new MySimpleAdapter(this, list,
				R.layout.pop_trading_item, from1, to1);

		listview.setAdapter(msad);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String titleName = ((HashMap<String, Object>) parent
						.getAdapter().getItem(position)).get("name").toString();
				setTitleString(titleName);
				if (mPop != null) {
					mPop.dismiss();
				}
				// For the direct group, this handler shows the direct layout and hides the agency
				// one before opening the apply tab. For the agency group, the agency apply case in
				// onClick swaps the visibility itself.
				if (titleName.equals(getString(R.string.trading_str))) {
					directLinearLayout.setVisibility(View.VISIBLE);
					insteadLinearLayout.setVisibility(View.GONE);
					onClick(dirApplyBtn);
				} else if (titleName.equals(getString(R.string.trading_instead_str))) {
					onClick(insteadApplyBtn);
				}
			}
		});
	}

	/**
	 * 根据点击的按钮id改变button和imageview的状态
	 * 
	 * @param container
	 * @param button
	 * @param imageView
	 */
	private void setBtnState(LinearLayout container, Button button,
			ImageView imageView) {
		// The first child is a row where only even-index children are treated as buttons and cast
		// to Button; odd indices are skipped. The selected button turns red and the others dark
		// grey.
		LinearLayout layout = (LinearLayout) container.getChildAt(0);
		for (int i = 0, size = layout.getChildCount(); i < size; i += 2) {
			Button btn = (Button) layout.getChildAt(i);
			if (btn.equals(button)) {
				btn.setTextColor(getResources().getColor(R.color.red));
			} else {
				btn.setTextColor(getResources().getColor(R.color.dark_grey));
			}
		}

		// The second child's inner LinearLayout holds one ImageView per tab. The selected tab's
		// image is shown and the rest are made INVISIBLE, which keeps their space in the layout.
		FrameLayout frame = (FrameLayout) container.getChildAt(1);
		layout = (LinearLayout) frame.getChildAt(0);
		for (int i = 0, size = layout.getChildCount(); i < size; i++) {
			ImageView imageview = (ImageView) layout.getChildAt(i);
			if (imageView.equals(imageview)) {
				imageview.setVisibility(View.VISIBLE);
			} else {
				imageview.setVisibility(View.INVISIBLE);
			}
		}
	}
}
