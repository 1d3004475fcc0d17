/*
 * Message detail screen that swaps the title bar's right button for a delete drawable and starts a
 * background task each time it resumes.
 */
package com.talsaria.fund.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.talsaria.fund.R;

import java.util.HashMap;

public class MessageDetailActivity extends BaseActivity {
	public static String TAG="MessageDetailActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_delete);
	}
	@Override
	protected void onResume() {
		// A new AsyncTask is built on every resume because one AsyncTask instance can be executed
		// only once.
		new AsyncTask<Void, Void, HashMap<String, Object>>() {
			@Override
			protected HashMap<String, Object> doInBackground(Void... arg0) {
				
				return null;
			}
			
			@Override
			protected void onPostExecute(HashMap<String, Object> map) {
				
			}
		}.execute();
		
		super.onResume();
	}
	@Override
	public void rightButtonTo() {
		
	}
	
}
