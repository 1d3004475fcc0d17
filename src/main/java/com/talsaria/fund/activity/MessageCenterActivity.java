/*
 * Shows a list of account-setup reminders and opens the matching screen when one is tapped. The
 * risk result and bound-mobile values arrive once, as intent extras in onCreate, and are kept in
 * riskString and bindingMobile for both building the list and routing taps. Cache.CUSTTYPE decides
 * which rows exist: the risk row appears only for types "4" and "1", so row positions differ by
 * customer type. The left tab rebuilds the list through setData, while the right tab clears the
 * adapter so the empty view shows instead.
 */
package com.talsaria.fund.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.consts.Cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements OnItemClickListener  {
	public static String tag = "MessageCenterActivity";
	@ViewInject(id = R.id.btn_message_center_left)
	Button leftBtn;
	@ViewInject(id = R.id.btn_message_center_right)
	Button rightBtn;
	@ViewInject(id = R.id.listview_message_center)
	ListView listview;
	String bindingMobile;
	String riskString;
	ProgressDialog mdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		// Registered as the empty view so the placeholder layout appears whenever the list has no
		// adapter or no rows, as after the right tab is pressed.
		View v=(View) findViewById(R.id.LinearLayout_message_center_empty);
		listview.setEmptyView(v);
		// Same keys MyAccountActivity.toMessageCenter fills; either value is null when the screen
		// is started without them, which setImageIcon treats like an empty string.
		riskString=getIntent().getStringExtra("intent_key");
		bindingMobile=getIntent().getStringExtra("intent_key1");
		
		setData();	
	}

	private void setData() {
		List<HashMap<String, Object>> messageList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map3=new HashMap<String, Object>();
		// The bank-card row is added for every type, but it gets an "icon" entry only for types
		// "4", "1" or "2"; any other type leaves the key absent.
		if(Cache.CUSTTYPE.equals("4")||Cache.CUSTTYPE.equals("1")){
			map3.put("icon", R.drawable.message_center_left_btn_icon_press);
		}else if(Cache.CUSTTYPE.equals("2")) {
			map3.put("icon", R.drawable.message_center_left_btn_icon);
		}
		map3.put("title","绑定银行卡");
		map3.put("create_time","只要完成绑定银行卡后才能进行交易");
		messageList.add(map3);
		// Adding this row only for types "4"/"1" makes the list three rows long for them and two
		// rows otherwise, which is why onItemClick checks the type at position 1.
		if(Cache.CUSTTYPE.equals("4")||Cache.CUSTTYPE.equals("1")){
			HashMap<String, Object> map=new HashMap<String, Object>();
			setImageIcon(riskString, map);
			map.put("title","风险评测");
			map.put("create_time","为了您的安全交易请完成风险评测");
			messageList.add(map);
		}
		
		HashMap<String, Object> map1=new HashMap<String, Object>();
		// Every branch makes the same call, so the mobile row's icon depends only on whether
		// bindingMobile is empty.
		if(Cache.CUSTTYPE.equals("4")||Cache.CUSTTYPE.equals("1")){
			setImageIcon(bindingMobile, map1);
		}else if(Cache.CUSTTYPE.equals("2")) {
			setImageIcon(bindingMobile, map1);
		}else {
			setImageIcon(bindingMobile, map1);	
		}
		map1.put("title","绑定手机");
		map1.put("create_time","绑定手机可以加强您的账户安全");
		messageList.add(map1);
		
		// The key array and id array are matched by index: "icon" fills the image view, "title"
		// the name view and "create_time" the date view.
		MySimpleAdapter sa = new MySimpleAdapter(
				MessageCenterActivity.this, messageList,
				R.layout.message_center_item, new String[] {
						"icon", "title", "create_time" },
						new int[] { R.id.ImageView_message_center_item,
						R.id.message_center_item_name,
						R.id.message_center_item_date }, tag);
				listview.setAdapter(sa);

	}

	/**
	 * Puts the plain icon into the row map when str is null or "", and the _press icon otherwise;
	 * for example riskString "" yields message_center_left_btn_icon.
	 */
	private void setImageIcon(String str, HashMap<String, Object> map1) {
		if(TextUtils.isEmpty(str)){
			map1.put("icon", R.drawable.message_center_left_btn_icon);
		}else{
			map1.put("icon", R.drawable.message_center_left_btn_icon_press);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_message_center_left:
			leftBtn.setTextColor(getResources().getColor(R.color.red));
			rightBtn.setTextColor(getResources().getColor(R.color.dark_grey));
			findViewById(R.id.imageView_message_center_left).setVisibility(View.VISIBLE);
			findViewById(R.id.imageView_message_center_right).setVisibility(View.INVISIBLE);
			setData();
			break;
		case R.id.btn_message_center_right:
			leftBtn.setTextColor(getResources().getColor(R.color.dark_grey));
			rightBtn.setTextColor(getResources().getColor(R.color.red));
			findViewById(R.id.imageView_message_center_left).setVisibility(View.INVISIBLE);
			findViewById(R.id.imageView_message_center_right).setVisibility(View.VISIBLE);
			// Removing the adapter empties the list, so the empty view registered in onCreate is
			// shown.
			listview.setAdapter(null);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=null;
		// Positions follow setData's row order: 0 is always the bank-card row, 1 is the risk row
		// for types "4"/"1" but the mobile row for other types, and 2 exists only when the risk
		// row is present.
		if(position==0){
			intent=new Intent(MessageCenterActivity.this,FreeAccountActivity.class);
			intent.putExtra("intent_key",getString(R.string.register));
		}else if (position==1) {
			if(Cache.CUSTTYPE.equals("4")||Cache.CUSTTYPE.equals("1")){
				if(TextUtils.isEmpty(riskString)){
					intent=new Intent(MessageCenterActivity.this,RiskEvaluationActivity.class);
				}else {
					intent=new Intent(MessageCenterActivity.this,RiskEvaluationResultActivity.class);
					// Passes the same true flag and risk text that
					// MyAccountActivity.toRiskEvaluation sends when a result already exists.
					intent.putExtra("intent_key", true);
					intent.putExtra("intent_key1", riskString);
				}
			}else {
				intent=new Intent(MessageCenterActivity.this,BindingMobileActivity.class);
			}
		}else if (position==2) {
			intent=new Intent(MessageCenterActivity.this,BindingMobileActivity.class);
		}
		startActivity(intent);
	}
}
