/*
 * Shows a web page named in the launching intent inside a WebView, with an action button below it
 * whose label and behavior depend on a type code from the intent. onCreate reads the title, URL,
 * fund code and type code from the extras and configures the WebView. onClickBannerDetail first
 * asks operationView whether the user may trade. When allowed, it records a StatService event and
 * then either requests purchase data or opens NewInvestmentActivity. For type "3", nextDate is
 * called early so the next trading date is cached before the investment screen reads it.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;

/**
 * WebView显示html5
 */
public class BannerDetailActivity extends BaseRequestServiceActivity {
	/**
	 * Both values are filled from extras in onCreate and read again on every button click.
	 */
	String fundcode;
	String skType;
	@ViewInject(id = R.id.WebView_banner_detail)
	WebView webview;
	@ViewInject(id = R.id.btn_banner_detail)
	Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
		setTitleString(getIntent().getStringExtra("intent_key3"));
		String url = getIntent().getStringExtra("intent_key");
		webview.loadUrl(url);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBlockNetworkImage(false);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Loading the URL in this view and returning true keeps every followed link inside this
		// WebView instead of handing it to another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		skType = getIntent().getStringExtra("intent_key2");
		fundcode = getIntent().getStringExtra("intent_key1");
		// Type codes: "0" hides the button, "1" shows the detail label, "2" shows purchase and "3"
		// shows investment; any other value leaves the layout's own button text.
		if (skType.equals("0")) {
			btn.setVisibility(View.GONE);
		}
		if (skType.equals("1")) {
			btn.setText(getString(R.string.btn_banner_detail));
		}
		if (skType.equals("2")) {
			btn.setText(getString(R.string.purchase));
		}
		if (skType.equals("3")) {
			btn.setText(getString(R.string.investment));
			nextDate();// 定投页面要用下一交易日
		}

	}

	/**
	 * Each branch returns early when operationView reports false, since that call has already
	 * opened login or an account dialog itself. Type "1" passes "1" as the third argument of
	 * getPurchaseData and type "2" passes an empty string.
	 */
	public void onClickBannerDetail(View v) {
		if (skType.equals("1")) {//基金申购查询基金详情
			if (!operationView(BannerDetailActivity.this, getString(R.string.my_asset_purchase_msg), false)) {
				return ;
			} 
			
			StatService.onEvent(this,"banner_htm5", "点击htm5" + getString(R.string.btn_banner_detail) + getString(R.string.start_brackets) + fundcode + getString(R.string.last_brackets));
			getPurchaseData(BannerDetailActivity.this, fundcode, "1", true);
		}

		if (skType.equals("2")) {//基金申购
			if (!operationView(BannerDetailActivity.this, getString(R.string.my_asset_purchase_msg), false)) {
				return ;
			} 
			StatService.onEvent(this,"banner_htm5", "点击htm5" + getString(R.string.purchase) + getString(R.string.start_brackets) + fundcode + getString(R.string.last_brackets));
			getPurchaseData(BannerDetailActivity.this, fundcode, "", true);
		}

		if (skType.equals("3")) {//基金定投
			if (!operationView(BannerDetailActivity.this, getString(R.string.my_asset_purchase_msg), false)) {
				return ;
			} 
			StatService.onEvent(this,"banner_htm5", "点击htm5" + getString(R.string.investment) + getString(R.string.start_brackets) + fundcode + getString(R.string.last_brackets));
			Intent intent = new Intent(BannerDetailActivity.this, NewInvestmentActivity.class);
			// NewInvestmentActivity receives the fund code under "intent_key".
			intent.putExtra("intent_key", fundcode);
			startActivity(intent);
		}

	}

}
