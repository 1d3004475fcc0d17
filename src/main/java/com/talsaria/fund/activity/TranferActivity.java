/*
 * Lists holdings that can be transferred and opens the transfer form for a chosen one. onCreate
 * loads InterfaceAddress.SELL through LoadThread; refreshUI parses the reply into Sell, turns its
 * result into a list of maps, and binds three of their keys to each item's views through
 * MySimpleAdapter. The adapter is given this activity as IOperate along with TAG. btnOperate
 * receives a map with fundstate and fundcode and opens TranferApplyActivity only for allowed
 * states and funds.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsaria.fund.Iinterface.IOperate;
import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Sell;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转让
 * 
 */
public class TranferActivity extends BaseActivity implements IOperate {
    /**
     * Passed to MySimpleAdapter together with this activity.
     */
    public static String TAG = "TranferActivity";
    @ViewInject(id = R.id.listview_tranfer)
    ListView listview;
    @ViewInject(id = R.id.LinearLayout_tranfer_empty)
    LinearLayout empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonVisibility(false);
        // The empty layout shows while the list has no adapter or no rows, including before the
        // reply arrives.
        listview.setEmptyView(empty);
        getData();
    }

    private void getData() {
        new LoadThread(this, InterfaceAddress.SELL) {
            @Override
            protected void refreshUI(String... result) {
                try {
                    // 解析JSON
                    Sell bean = JsonDataToBeanTool.getJsonDataToBean(result[0], Sell.class);

                    // The keys in from below must match the keys of these maps.
                    List<HashMap<String, Object>> debitMapList = JsonDataToBeanTool.beanToListmap(
                            bean.getResult(), Sell.class);

                    // from[i] binds to to[i]: fundname to the name, currentremainshare to the held
                    // share, usableremainshare to the available value.
                    int[] to = { R.id.tv_tranfer_item_name, R.id.tv_tranfer_item_hold_share,
                            R.id.tv_tranfer_item_available_value };

                    String[] from = { "fundname", "currentremainshare", "usableremainshare" };

                    MySimpleAdapter msad = new MySimpleAdapter(TranferActivity.this, debitMapList,
                            R.layout.tranfer_item, from, to, TranferActivity.this, TranferActivity.TAG);
                    TranferActivity.this.listview.setAdapter(msad);// 设置适配器
                } catch (Exception e) {
                    // A parse failure is only logged; the list stays without an adapter and the
                    // empty layout remains.
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void btnOperate(Map<String, Object> map, String btnTag, String moneyString) {
        // 仅以下基金状态可转让
        String fundSate = map.get("fundstate").toString();

        // Only fund states 0, 5, 7 and 8 go on; any other state, or the fund equal to
        // Constants.FUNDCODE[3], does nothing and shows no message.
        if (fundSate.equals("0") || fundSate.equals("5") || fundSate.equals("7") || fundSate.equals("8")) {
            // 排除 FUNDCODE[3] 对应的基金
            String fundcode = map.get("fundcode").toString();
            if (!fundcode.equals(Constants.FUNDCODE[3])) {
                Intent intent = new Intent(this, TranferApplyActivity.class);
                // The intent carries no extras, so the chosen row reaches the next screen only
                // through AppSingleton.
                AppSingleton.getInstance(this).setMap(map);
                startActivity(intent);
            }
        }
    }

}
