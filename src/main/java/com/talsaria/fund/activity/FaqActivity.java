/*
 * Loads the FAQ list from the server when the screen is created and shows it in an expandable
 * list. The LoadThread callback parses the reply into a Faq bean. Only when the code is the
 * success value does it build a FAQAdapter over the nested result list, attach it, and register
 * this activity as the child-click listener. The right button returns to the home screen.
 */
package com.talsaria.fund.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.talsaria.fund.R;
import com.talsaria.fund.adapter.FAQAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Faq;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;

import java.util.List;

public class FaqActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    @ViewInject(id = R.id.ExpandableListView_faq)
    ExpandableListView generalQuestionsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonDrawable(R.drawable.btn_right_main);
        toRequestServer();
    }

    private void toRequestServer() {

        new LoadThread(this, "https://trade.fundco.example/fund_web/pub/findQuestions") {

            @Override
            protected void refreshUI(String... result) {
                try {

                    Faq faqBean = JsonDataToBeanTool.getJsonDataToBean(result[0], Faq.class);
                    // Putting the literal first means a null code simply fails the check. The list
                    // then stays without an adapter.
                    if ("YHAPP_SUCCESS".equals(faqBean.getCode())) {
                        List<Faq> faqList = faqBean.getResult();
                        FAQAdapter faqAdapter = new FAQAdapter(faqList, FaqActivity.this);
                        generalQuestionsView.setAdapter(faqAdapter);
                        generalQuestionsView.setOnChildClickListener(FaqActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void rightButtonTo() {
        goHomeUI(this, "0");
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // expandGroup returns false when the group is already expanded, which is always the case
        // once a child can be clicked. So a child click collapses its group, and returning false
        // leaves the click unconsumed.
        if (!generalQuestionsView.expandGroup(groupPosition)) {
            generalQuestionsView.collapseGroup(groupPosition);
        }
        return false;
    }
}
