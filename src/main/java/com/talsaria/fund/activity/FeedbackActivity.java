/*
 * Collects feedback text and a contact value, either QQ or e-mail, and posts them to the server.
 * toSubmit reads both fields and lets checkEditText veto the request. It then sends them as
 * "content" and "returnVisit" through a LoadThread, whose callback toasts the server's message and
 * closes the screen only on success.
 */
package com.talsaria.fund.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

public class FeedbackActivity extends BaseActivity {
    @ViewInject(id = R.id.EditText_feedback_content)
    EditText content;
    @ViewInject(id = R.id.EditText_feedback)
    EditText qqOrEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonDrawable(R.drawable.btn_right_main);
    }

    public void toSubmit(View v) {
        String contentStr = content.getText().toString();
        String qqEmailStr = qqOrEmail.getText().toString();
        // Nothing is sent unless both fields are non-empty. checkEditText has already shown the
        // reason when it returns false.
        if (checkEditText(contentStr, qqEmailStr)) {
            Bundle param = new Bundle();
            param.putString("content", contentStr);
            param.putString("returnVisit", qqEmailStr);
            new LoadThread(this, param, "https://trade.fundco.example/fund_web/wap/feedBack") {

                @Override
                protected void refreshUI(String... result) {
                    try {
                        Base base = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
                        // The server message is toasted on both outcomes. Only the success code
                        // finishes the activity, so after a rejection the user can edit and
                        // resubmit.
                        if (base.getCode().equals("YHAPP_SUCCESS")) {
                            Tools.initToast(FeedbackActivity.this, base.getMessage());
                            FeedbackActivity.this.finish();
                        } else {
                            Tools.initToast(FeedbackActivity.this, base.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Tools.initToast(FeedbackActivity.this, e.getMessage());
                    }
                }
            };
        }
    }

    /**
     * Content is checked before the contact field, so only one hint toast appears per attempt, for
     * the first empty field.
     */
    private boolean checkEditText(String content, String qqEmailStr) {
        boolean valid = false;

        if (TextUtils.isEmpty(content)) {
            Tools.initToast(this, getString(R.string.feedback_content_hint));
        } else if (TextUtils.isEmpty(qqEmailStr)) {
            Tools.initToast(this, getString(R.string.feedback_qq_or_email_hint));
        } else {
            valid = true;
        }

        return valid;

    }

    @Override
    public void rightButtonTo() {
        goHomeUI(this, "0");
    }
}
