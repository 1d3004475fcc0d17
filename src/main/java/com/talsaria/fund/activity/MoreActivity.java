/*
 * "More" menu whose rows come from the more_array string resource, each paired with an icon, with
 * the hotline number shown beside the first row. The list is rebuilt in every onResume, and taps
 * are routed by comparing the row's label text with string resources, opening an activity or, for
 * the guide label, a dial dialog. Both the left title button and the back key set
 * Constants.isSessionkey to true and finish the screen.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.tools.DialogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreActivity extends BaseActivity implements OnItemClickListener {
	@ViewInject(id = R.id.listview_more)
	ListView listview;
	/**
	 * Shown as the first row's extra text and reused as the number dialed from the guide dialog.
	 */
	String phone="4000000000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();	
	}

	private void initView() {
		// Icons are indexed by the same position as more_array, so that array must have at most
		// four entries or arrayIcon[i] throws ArrayIndexOutOfBoundsException.
		int[] arrayIcon = new int[]{R.drawable.more_quide_icon,R.drawable.more_faq_icon,R.drawable.more_feedback_icon,R.drawable.more_about_icon};
		listview.setOnItemClickListener(this);
		List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
		String[] array = getResources().getStringArray(R.array.more_array);
		for (int i = 0; i < array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("icon", arrayIcon[i]);
			map.put("name", array[i]);
			// Every row starts with an empty "key" so its third text view is blank; only row 0 is
			// then given the phone number.
			map.put("key", "");
			if(i==0){
				map.put("key", phone);
			}
			mapList.add(map);
		}
		listview.setAdapter(new MySimpleAdapter(this, mapList,
				R.layout.more_item, new String[] { "icon","name", "key" },
				new int[] { R.id.ImageView_more_icon,
						R.id.tv_more_name, R.id.tv_more_guide }));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = null;
		// Routing uses the label text rather than the position, so rows may be reordered in
		// more_array as long as the labels still equal faq_str, about_str, guide_str or
		// feedback_str.
		@SuppressWarnings("unchecked")
		String name = ((HashMap<String, Object>) arg0.getAdapter().getItem(arg2))
				.get("name").toString();
		if (name.equals(getString(R.string.faq_str))) {
			intent = new Intent(MoreActivity.this, FaqActivity.class);
		} else if (name.equals(getString(R.string.about_str))) {
			intent = new Intent(MoreActivity.this, AboutActivity.class);
		} else if(name.equals(getString(R.string.guide_str))){
			// The guide row opens a dialog instead of an activity, leaving intent null so the
			// startActivity check below does nothing for it.
			DialogTool.alertDialog(MoreActivity.this, getString(R.string.more_phone_message)+phone, getString(R.string.dial), getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// ACTION_CALL places the call directly rather than opening the dialer, which
					// needs the CALL_PHONE permission.
					Uri uri = Uri.parse("tel:"+phone);
					Intent intent = new Intent(Intent.ACTION_CALL , uri);  
					startActivity(intent);
				}}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
				}
			});
		}else if(name.equals(getString(R.string.feedback_str))){
			intent = new Intent(MoreActivity.this, FeedbackActivity.class);
		}
		if (intent != null) {
			startActivity(intent); 
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_base_left:
			Constants.isSessionkey=true;
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true after finishing; every other key goes to the default
		// handling.
		boolean bool = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Constants.isSessionkey=true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
}
