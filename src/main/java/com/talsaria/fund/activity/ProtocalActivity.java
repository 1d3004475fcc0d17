/*
 * Shows a WebView page whose URL comes from the "intent_key" extra, and replaces the title with
 * the "intent_key1" extra when that is non-empty; the right button goes back to the home UI.
 */
package com.talsaria.fund.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talsaria.fund.R;

public class ProtocalActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		String title = this.getIntent().getStringExtra("intent_key1");
		if (!TextUtils.isEmpty(title)) {
			setTitleString(title);
		}
		WebView protocalWebView = (WebView) findViewById(R.id.WebView_protocal);
		Bundle b = this.getIntent().getExtras();
		// With no extras nothing is loaded; any exception thrown by loadUrl is printed and
		// swallowed.
		if(b!=null){
			String url = b.getString("intent_key");
			try {			
				protocalWebView.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public void rightButtonTo() {
		goHomeUI(this,"0");
	}

}
