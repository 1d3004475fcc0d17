/*
 * Opens an account or binds a bank card, in one of two modes chosen by the title string in the
 * intent. In register mode the name and id fields are editable. In consignment mode the id row is
 * hidden and the cached user name and id are used. onCreate loads the bank list, and the submit
 * click validates the form, builds accountParams and passes it to the base class's getDataIsSDK.
 * After the payment library returns, onResume forwards the parsed result through requestSDK. The
 * base class then calls verifiCode, toNextView or handerSDK, which lead to the SMS screen or the
 * password-setting screen. Constants.isSessionkey is cleared on creation and set again only when
 * leaving by the left button or the back key.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hxcr.chinapay.util.CPGlobaInfo;
import com.hxcr.chinapay.util.Utils;
import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.AccountBank;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.IdCardUtil;

import java.util.HashMap;
import java.util.List;

public class FreeAccountActivity extends BaseRequestServiceActivity implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(id = R.id.EditText_free_account_name)
    EditText nameEditText = null;
    @ViewInject(id = R.id.EditText_free_account_id)
    EditText idEditText = null;
    @ViewInject(id = R.id.btn_free_account_choose_bank)
    Button bankBtn = null;
    @ViewInject(id = R.id.EditText_free_account_bank_card)
    EditText cardEditText = null;
    @ViewInject(id = R.id.EditText_free_account_mobile)
    EditText mobileEditText = null;
    @ViewInject(id = R.id.CheckBox_free_account)
    CheckBox checkBox = null;
    @ViewInject(id = R.id.btn_free_account)
    Button nextBtn;

    /**
     * Bank list converted to maps with at least "name", "bankCode" and "capitalmode". bankIndex
     * selects an entry from it.
     */
    List<HashMap<String, Object>> map;
    String titleString;

    /**
     * Built on the submit click. onResume, verifiCode and handerSDK all write into it, so they
     * rely on a submit having happened first.
     */
    Bundle accountParams;

    /**
     * Starts at 0, which matches the first bank name that getBankData puts on bankBtn before any
     * choice is made.
     */
    int bankIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonDrawable(R.drawable.btn_right_main);
        nextBtn.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        titleString = getIntent().getStringExtra("intent_key");

        // The "intent_key" extra must be present: equals is called on it directly.
        if (titleString.equals(getString(R.string.register))) {
            Cache.isRegist = false;
            setTitleString(getString(R.string.add_bank_str));
            editTextClean(nameEditText, (ImageView) findViewById(R.id.ImageView_free_account_name));
            editTextClean(idEditText, (ImageView) findViewById(R.id.ImageView_free_account_id));
        }

        if (getString(R.string.consignment).equals(titleString)) {
            Cache.isRegist = false;
            setTitleString(getString(R.string.add_bank_str));
            ((LinearLayout) idEditText.getParent()).setVisibility(View.GONE);
            nameEditText.setText(Cache.USERNAME);
        }

        // Gives the payment library this app's package name before any payment is started.
        Utils.setPackageName(getPackageName());

        editTextClean(cardEditText, (ImageView) findViewById(R.id.ImageView_free_account_bank_card));
        editTextClean(mobileEditText, (ImageView) findViewById(R.id.ImageView_free_account_mobile));

        // 清除sessionkey
        Constants.isSessionkey = false;
        getBankData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取银联支付回调参数
        if (Utils.getPayResult() != null && !Utils.getPayResult().equals("")) {
            try {
                // getXMLDate turns the library's XML reply into a map. Only the exact respCode
                // string checked here triggers the follow-up request with the cached trace number.
                if (getXMLDate(Utils.getPayResult()).get("respCode").toString().equals("0000")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("seqid", Cache.lastFSITxTraceNo);
                    accountParams.putString("lastFSITxTraceNo", Cache.lastFSITxTraceNo);
                    accountParams.putString("yinliancdcard", Cache.yinliancdcard);
                    requestSDK(bundle, accountParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Tools.initToast(this, getString(R.string.service_is_networkinfo));
            }
        }

        // 初始化CPGlobaInfo
        CPGlobaInfo.init();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        case R.id.btn_base_left:
            // Leaving by the left button restores the session-key flag that onCreate cleared.
            Constants.isSessionkey = true;
            finish();
            break;
        case R.id.btn_free_account:
            String name = nameEditText.getText().toString();
            String id = idEditText.getText().toString();
            String bankNo = cardEditText.getText().toString();
            String mobile = mobileEditText.getText().toString();
            // The request is built only after the form passes and the bank list has loaded.
            // Without the list there would be no bankCode to send.
            if (checkEditText(name, id, bankNo, mobile) && map != null && map.size() > 0) {
                accountParams = new Bundle();
                accountParams.putString("mobile", mobile);
                accountParams.putString("username", name);
                accountParams.putString("identitytype", "0");
                // In consignment mode the id field is hidden, so the cached id is sent in its
                // place.
                if (getString(R.string.consignment).equals(titleString)) {
                    accountParams.putString("identityno", Cache.ID);
                } else {
                    accountParams.putString("identityno", id);
                }
                accountParams.putString("bankcardno", bankNo);
                accountParams.putString("bankcode", map.get(bankIndex).get("bankCode").toString());
                String capitalmode = map.get(bankIndex).get("capitalmode").toString();
                // When several capital modes are listed, only the first character is sent. For
                // example, "1|2" becomes "1".
                if (capitalmode.contains("|")) {
                    String mode = capitalmode.substring(0, 1);
                    accountParams.putString("capitalmode", mode);
                } else {
                    accountParams.putString("capitalmode", capitalmode);
                }
                // The bank name is taken from the button text, which always shows the bank at
                // bankIndex.
                accountParams.putString("bankname", bankBtn.getText().toString());

                // 网络请求获取参数
                getDataIsSDK(accountParams, "https://trade.fundco.example/fund_web/user/create/valid_userinfo",
                        this);
            }
            break;

        default:
            break;
        }
    }

    private void getBankData() {

        new LoadThread(this, "https://trade.fundco.example/fund_web/pub/findSiniteBankList") {
            @Override
            protected void refreshUI(String... result) {
                try {
                    AccountBank bank = JsonDataToBeanTool.getJsonDataToBean(result[0], AccountBank.class);
                    if (bank.getCode().equals("YHAPP_SUCCESS")) {

                        List<AccountBank> bankList = bank.getResult();

                        if (bankList != null) {
                            map = JsonDataToBeanTool.beanToListmap(bankList, AccountBank.class);
                        }

                        // Preselects the first bank, in step with the initial bankIndex of 0.
                        bankBtn.setText(bankList.get(0).getName());

                    } else {
                        Tools.initToast(FreeAccountActivity.this, bank.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.initToast(FreeAccountActivity.this, getString(R.string.service_is_networkinfo));
                }

            }
        };
    }

    /**
     * 选择查询银行
     * 
     * @param v
     */
    public void toChooseBank(View v) {
        if (map != null && map.size() > 0) {
            // Shows the "name" of each bank and stores the chosen position in bankIndex.
            // Submission then takes its bankCode and capitalmode from that position.
            DialogTool.singeDialog(this, getString(R.string.dialog_account_bank_title), map, new String[] { "name" },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bankIndex = which;
                            bankBtn.setText(map.get(which).get("name").toString());
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    protected void verifiCode() {
        // 跳转至短信界面
        Intent intent = new Intent(this, SmsActivity.class);
        // The SMS screen receives the whole request bundle plus the current trace number.
        accountParams.putString("lastFSITxTraceNo", Cache.lastFSITxTraceNo);
        intent.putExtras(accountParams);
        startActivity(intent);
    }

    @Override
    protected void toNextView(Bundle params) {
        // 跳转至密码设置界面
        Intent intent = new Intent(this, PasswordSettingActivity.class);
        intent.putExtras(params);
        startActivity(intent);
    }

    @Override
    protected void handerSDK() {
        // 网络请求查询结果
        Bundle bundle = new Bundle();
        bundle.putString("seqid", Cache.lastFSITxTraceNo);
        // Asks for the account-creation result by trace number, sent as "seqid".
        String result = RequestServer.getContent(this, bundle,
                "https://trade.fundco.example/fund_web/user/create/query_result");

        Base bean = JsonDataToBeanTool.getJsonDataToBean(result, Base.class);
        // On the matching code the trace number and card value from Cache are added before moving
        // on. Otherwise the server message is toasted.
        if (bean.getCode().equals("0000")) {
            accountParams.putString("lastFSITxTraceNo", Cache.lastFSITxTraceNo);
            accountParams.putString("yinliancdcard", Cache.yinliancdcard);
            toNextView(accountParams);
        } else {
            Tools.initToast(this, bean.getMessage());
        }

        // The base class's timer is cancelled whatever the outcome, so the result is queried at
        // most once more after this.
        timer.cancel();
    }

    /**
     * 开通银通协议
     * 
     * @param v
     */
    public void toProtocal(View v) {
        Intent intent = new Intent(this, ProtocalActivity.class);
        intent.putExtra("intent_key", "file:///android_asset/bindXY2.shtml");
        startActivity(intent);
    }

    /**
     * 银联支付协议
     * 
     * @param v
     */
    public void toProtocalNotice(View v) {
        Intent intent = new Intent(this, ProtocalActivity.class);
        intent.putExtra("intent_key", "file:///android_asset/xy2.html");
        startActivity(intent);
    }

    /**
     * Checks the fields in order and stops at the first failure with its own toast. The id is
     * checked only outside consignment mode: it must be non-empty, pass IdCardUtil's format check,
     * and give an age of at least 18 from its birth date, so an id giving 17 is refused. Then the
     * card number must be non-empty and the mobile number non-empty and accepted by
     * Tools.checkMobile.
     */
    private boolean checkEditText(String name, String id, String bankNo, String mobile) {
        boolean valid = false;
        if (TextUtils.isEmpty(name)) {
            Tools.initToast(this, getString(R.string.free_account_name_hint));
        } else {
            if (!getString(R.string.consignment).equals(titleString)) {
                if (TextUtils.isEmpty(id)) {
                    Tools.initToast(this, getString(R.string.free_account_id_hint));
                    return valid;
                } else if (!IdCardUtil.isValidIdcard(id)) {
                    Tools.initToast(this, getString(R.string.id_card_error));
                    return valid;
                } else if (IdCardUtil.calculateAge(IdCardUtil.parseDateStringFromIdCardNo(id)) < 18) {
                    Tools.initToast(this, getString(R.string.id_card_no_to18));
                    return valid;
                }
            }

            if (TextUtils.isEmpty(bankNo)) {
                Tools.initToast(this, getString(R.string.free_account_bank_card_hint));
            } else if (TextUtils.isEmpty(mobile)) {
                Tools.initToast(this, getString(R.string.free_account_mobile_hint));
            } else if (!Tools.checkMobile(mobile)) {
                Tools.initToast(this, getString(R.string.mobile_error));
            } else {
                valid = true;
            }
        }

        return valid;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The agreement checkbox gates submission. Checked makes the button clickable and red.
        // Unchecked makes it unclickable and gray, and shows a reminder.
        if (isChecked) {
            nextBtn.setClickable(true);
            nextBtn.setBackgroundResource(R.drawable.big_red_btn);
            nextBtn.setTextAppearance(this, R.style.big_btn_bg);
        } else {
            nextBtn.setClickable(false);
            nextBtn.setBackgroundResource(R.drawable.big_gray_btn);
            nextBtn.setTextAppearance(this, R.style.big_gray_btn_bg);
            Tools.initToast(this, getString(R.string.protocol_is_checkBox));
        }
    }

    @Override
    public void rightButtonTo() {
        goHomeUI(this, "0");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back behaves like the left button: it finishes, restores the session-key flag and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Constants.isSessionkey = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }

}
