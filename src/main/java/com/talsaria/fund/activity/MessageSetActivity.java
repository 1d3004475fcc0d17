/*
 * Settings screen that only hides the base title bar's right button.
 */
package com.talsaria.fund.activity;

import android.os.Bundle;

public class MessageSetActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
	}
	
}
