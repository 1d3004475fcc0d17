package com.hxcr.chinapay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hxcr.chinapay.util.Utils;

/**
 * Stand-in for the ChinaPay payment plug-in's screen: it takes the order in the "xml" extra, makes no payment,
 * leaves the answer that Utils holds and finishes.
 */
public class Initialize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.finishPay();
		finish();
	}
}
