/*
 * Walks a risk questionnaire one question at a time and submits the answers. getQuest loads the
 * question list and shows the question at position. Each tap in onItemClick records question
 * number → option value in the shared JSONObject. After one second it either shows the next
 * question or, after the last one, calls questSubmit. questSubmit posts the answers and opens the
 * result screen with riskability and questionpoint.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.RiskEvaluationQuest;
import com.talsaria.fund.bean.RiskEvaluationResult;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风险测评界面
 */
public class RiskEvaluationQuestActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static String tag = "RiskEvaluationQuestActivity";
	@ViewInject(id = R.id.tv_risk_evaluation_question)
	TextView textView;
	@ViewInject(id = R.id.listView_risk_evaluation_question)
	ListView listview;

	/**
	 * position is the index of the question on screen. It starts at 0 and is only ever increased,
	 * by one per answered question.
	 */
	int position = 0;
	RiskEvaluationQuest bean;
	/**
	 * Answers are keyed by question number, so a repeated qno would overwrite the earlier answer.
	 */
	JSONObject json = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		setTitleString(getString(R.string.risk_evaluation_str));
		getQuest();
	}

	/**
	 * 请求问题列表
	 */
	private void getQuest() {
		new LoadThread(RiskEvaluationQuestActivity.this,"https://trade.fundco.example/fund_web_new/risk/queryRisk") {

			@Override
			protected void refreshUI(String... result) {
				bean = JsonDataToBeanTool.getJsonDataToBean(result[0],
						RiskEvaluationQuest.class);
				if (bean.getCode().equals("YHAPP_SUCCESS")) {
					// bean is replaced by its result object. From here on every read of
					// bean.getRisklist() uses the server's list.
					bean = bean.getResult();
					textView.setText((position + 1) + "、"
							+ bean.getRisklist().get(position).getQtitle());

					int[] to = { R.id.tv_risk_evaluation_question_item };
					String[] from = { "itemtitle" };
					// Each option becomes a map whose "itemtitle" value the adapter binds to the
					// option's TextView.
					List<HashMap<String, Object>> map = JsonDataToBeanTool
							.beanToListmap(bean
									.getRisklist().get(position).getQitem(),
									RiskEvaluationQuest.class);

					MySimpleAdapter adapter = new MySimpleAdapter(
							RiskEvaluationQuestActivity.this, map,
							R.layout.risk_evaluation_quest_item, from, to, tag);
					listview.setAdapter(adapter);

					// The click listener is set once here. The adapters swapped in later keep
					// using it.
					listview.setOnItemClickListener(RiskEvaluationQuestActivity.this);
				} else {
					Tools.initToast(RiskEvaluationQuestActivity.this,
							bean.getMessage());
				}

			}
		};

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int optionIndex,
			long id) {
		listview.setSelector(R.drawable.risk_bg_press);
		// position selects the question, and optionIndex is the index of the tapped option within
		// it.
		RiskEvaluationQuest req = bean.getRisklist().get(position);
		try {
			json.put(req.getQno(), req.getQitem()
					.get(optionIndex).getItemvalue());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The tapped option shows for a second before the next question or the submit; the list
		// takes no taps meanwhile.
		listview.setEnabled(false);
		listview.postDelayed(new Runnable() {
			@Override
			public void run() {
				listview.setEnabled(true);
				// On the last index the answers are submitted instead of advancing. For example,
				// with 10 questions the submit follows the tap on position 9, and position stays
				// at 9.
				if (position == bean.getRisklist().size() - 1) {
					questSubmit();
				} else {
					position = position + 1;
					RiskEvaluationQuest req1 = bean.getRisklist().get(position);

					textView.setText((position + 1) + "、" + req1.getQtitle());
					int[] to = { R.id.tv_risk_evaluation_question_item };
					String[] from = { "itemtitle" };
					List<HashMap<String, Object>> map = JsonDataToBeanTool
							.beanToListmap(req1.getQitem(), RiskEvaluationQuest.class);
					MySimpleAdapter adapter = new MySimpleAdapter(
							RiskEvaluationQuestActivity.this, map,
							R.layout.risk_evaluation_quest_item, from, to, tag);
					listview.setAdapter(adapter);
				}
			}
		}, 1000);
	}

	/**
	 * 风险测评问题完成答案提交
	 */
	private void questSubmit() {
		Bundle bundle = new Bundle();
		// The whole answer object is sent as one JSON string parameter.
		bundle.putString("qnoandanswer", json.toString());

		new LoadThread(RiskEvaluationQuestActivity.this, bundle,
				"https://trade.fundco.example/fund_web_new/risk/updateRisk") {

			@Override
			protected void refreshUI(String... result) {
				RiskEvaluationResult bean = JsonDataToBeanTool
						.getJsonDataToBean(result[0], RiskEvaluationResult.class);
				if (bean.getCode().equals("YHAPP_SUCCESS")) {
					Intent intent = new Intent(
							RiskEvaluationQuestActivity.this,
							RiskEvaluationResultActivity.class);
					// intent_key1 carries riskability, and intent_key2 carries questionpoint, to
					// RiskEvaluationResultActivity.
					intent.putExtra("intent_key1", bean.getResult()
							.getRiskability());
					intent.putExtra("intent_key2", bean.getResult()
							.getQuestionpoint());
					startActivity(intent);
				} else {
					Tools.initToast(RiskEvaluationQuestActivity.this,
							bean.getMessage());
				}
			}
		};
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}

}
