/*
 * Lists the user's investment plans fetched from the server and sends taps to the create or detail
 * screens. onCreate wires the header button and a footer button to the same new-plan action, then
 * calls nextDate and getInvestment. getInvestment requests one fixed page through LoadThread; its
 * refreshUI callback parses the JSON and either binds an InvestmentAdapter or clears the list. The
 * static isRefresh flag is set by InvestmentResultActivity and consumed in onResume to reload
 * once. Tapping a row stores that record in AppSingleton before the detail screen starts.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsaria.fund.R;
import com.talsaria.fund.adapter.InvestmentAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.InvestmentManage;
import com.talsaria.fund.bean.InvestmentMangeList;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

import java.util.List;

public class InvestmentManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    
	/**
	 * Static so another screen can request a reload without a reference to this one; several sets
	 * between resumes still cause only one reload.
	 */
	public static boolean isRefresh = false;
    
    @ViewInject(id = R.id.listview_investment_manage)
    ListView listview = null;
    
    @ViewInject(id = R.id.LinearLayout_investment_manage_empty)
    LinearLayout emptyLinearLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonVisibility(false);
        findViewById(R.id.btn_investment_manage).setOnClickListener(this);
        listview.setOnItemClickListener(this);
        View view = this.getLayoutInflater().inflate(R.layout.list_bottom_btn,null);
        Button btn = (Button)view.findViewById(R.id.btn_list_bottom_btn);
        btn.setText(getResString(R.string.new_investment_str));
        btn.setOnClickListener(this);
        listview.addFooterView(view);
        nextDate();
        getInvestment();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-attached on each resume so the empty layout stands in when getInvestment leaves no
        // adapter.
        listview.setEmptyView(emptyLinearLayout);
        if(isRefresh){
        	// Cleared before reloading, so the flag is consumed once per request.
        	isRefresh=false;
    		getInvestment();
    	}
    }
    
    private void getInvestment(){
    	Bundle bundle = new Bundle();
        // The parameters are fixed (page 1, and 20 for applyrecordno), so only that one page is
        // ever requested here.
        bundle.putString("applyrecordno", "20");
        bundle.putString("pageno" ,"1");
		new LoadThread(this, bundle ,
				"https://trade.fund.example/web_new/valuavgr/searchValuavgrList") {
			@SuppressWarnings("deprecation")
			@Override
			protected void refreshUI(String... result) {
				try {
					// A parse failure, a null bean, code or result all fall into the catch below,
					// which only prints the trace and leaves the previous adapter in place.
					InvestmentManage bean = JsonDataToBeanTool.getJsonDataToBean(result[0], InvestmentManage.class);
					/**
	                 * 判断是否能够从服务器取回数据，成功返回YHAPP_SUCCESS，否则返回其他,打印提示信息
	                 */
	                if (bean.getCode().equals("YHAPP_SUCCESS")) {
	                	List<InvestmentMangeList> list = bean.getResult().getReturnlist();
	                	if(list!=null&&list.size()>0){
	                		InvestmentAdapter inAdapter = new InvestmentAdapter(InvestmentManageActivity.this, list ,R.layout.investment_manage_item);
	                		listview.setAdapter(inAdapter);
	                	}else{
	                		// A null or empty list removes the old adapter, so rows from an
	                		// earlier load do not linger after a reload.
	                		listview.setAdapter(null);
	                	}
	                } else {
	                    // 弹出提示信息
	                    Tools.initToast(InvestmentManageActivity.this,
	                    		bean.getMessage());
	                }
				} catch (Exception e) {
                    e.printStackTrace();
                }
			}
		};
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_investment_manage:
            // The header and footer buttons share one action and both pass an empty intent_key.
            case R.id.btn_list_bottom_btn:
                Intent intent = new Intent(this, NewInvestmentActivity.class);
                intent.putExtra("intent_key", "");
                startActivity(intent);
                break;
            default:
                break;
        }
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	InvestmentMangeList obje = (InvestmentMangeList) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, InvestmentDetailActivity.class);
        // The detail screen gets Cache.nextDate, which the nextDate call in onCreate is expected
        // to have filled.
        intent.putExtra("intent_key", Cache.nextDate);
        // The selected record travels through AppSingleton, not the Intent, and each tap
        // overwrites the previous selection.
        AppSingleton.getInstance(this).setInvestmentList(obje);
        startActivity(intent);
        
    }
}
