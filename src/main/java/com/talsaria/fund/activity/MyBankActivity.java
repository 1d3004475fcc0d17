/*
 * Lists the user's bank cards, with an add-card button placed below the rows. Deleting a card
 * starts from the IOperate callback: a confirm dialog, then a trade-password dialog, then a
 * request carrying the DES-encrypted password and the card's trade account. A success response
 * removes that row from the list. The static isRefresh flag makes the next resume reload the list
 * from the server.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talsaria.fund.Iinterface.IOperate;
import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.bean.MyBank;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBankActivity extends BaseActivity implements IOperate {
	public static String TAG = "MyBankActivity";
	@ViewInject(id = R.id.listview_my_bank)
	ListView listview;
	MySimpleAdapter adapter;
	List<HashMap<String, Object>> mapList;
	/**
	 * Static, so it is shared by every instance. It is set after a successful delete and cleared
	 * by onResume just before reloading.
	 */
	public static  boolean isRefresh=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
		
		//添加底部添加银行卡按钮
		View v = LayoutInflater.from(this).inflate(R.layout.bank_list_bottom_btn,null);
		// The footer is added before any adapter is set, which ListView requires on older platform
		// versions.
		listview.addFooterView(v);
		
		// 获取银行卡数据
		getBankData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh=false;
			getBankData();
		}
	}

	private void getBankData() {
		new LoadThread(MyBankActivity.this, InterfaceAddress.MY_BANK) {

			@Override
			protected void refreshUI(String... result) {
				try {
					MyBank bean = JsonDataToBeanTool.getJsonDataToBean(result[0], MyBank.class);
					if (bean.getCode().equals("YHAPP_SUCCESS")) {
						List<MyBank> list = bean.getResult();
						// A null or empty result removes the adapter so no old rows remain, while
						// mapList keeps its previous contents.
						if (list != null && list.size() > 0) {
							mapList = JsonDataToBeanTool.beanToListmap(list, MyBank.class);
							// Paired by position: bankserial drives the image view, and tag fills
							// the bank name text.
							int[] to = { R.id.imageView_my_bank_item, R.id.tv_my_bank_name };
							String[] from = { "bankserial", "tag" };
							adapter = new MySimpleAdapter(MyBankActivity.this, mapList, R.layout.my_bank_item, from, to,
									MyBankActivity.this, TAG);
							listview.setAdapter(adapter);
						}else{
							listview.setAdapter(null);
						}
					} else {
						// On a failure code the server message is shown and the current rows stay.
						Tools.initToast(MyBankActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * 添加银行卡
	 */
	public void toAddBank(View v) {
		Intent intent = new Intent(this, AddBankActivity.class);
		startActivity(intent);
	}

	@Override
	public void btnOperate(final Map<String, Object> map, String btnTag, String moneyString) {
		DialogTool.alertDialog(this, getString(R.string.dialog_delete_bank), getString(R.string.confirm),
				getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						final String tradeacco = map.get("tradeacco").toString();
						final String bankacco = map.get("bankacco").toString();
						DialogTool.psdDialog(MyBankActivity.this,passwordMessage(map.get("bankname").toString(),bankacco), getString(R.string.dialog_trade_password), new View.OnClickListener() {

									@Override
									public void onClick(View btn) {
										// The entered password arrives as the tag of the clicked
										// button, not as a return value.
										String password = btn.getTag().toString();
										if (TextUtils.isEmpty(password)) {
											Tools.initToast(MyBankActivity.this,
													getString(R.string.trade_password_is_empty));
										} else {
											Bundle args = new Bundle();
											// Only the encrypted form of the password goes into
											// the request arguments.
											args.putString("tradepwd", DESUtil.encryptDES(password));
											args.putString("tradeacco", tradeacco);
											delete(args, map);
										}
									}
								});
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

	}

	private void delete(Bundle params, final Map<String, Object> map) {
		new LoadThread(this, params, InterfaceAddress.DELETE_BANK) {

			@Override
			protected void refreshUI(String... result) {
				try {
					Base base = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
					if (base.getCode().equals("YHAPP_SUCCESS")) {
						// Set even though the row is removed locally, so the next resume also
						// reloads the list from the server.
						isRefresh = true;
						if (mapList != null && mapList.size() > 0) {
							// Removes the exact map instance bound to the row, so the adapter
							// built over mapList drops it on the following notify.
							mapList.remove(map);
						}
						adapter.notifyDataSetChanged();
					} else {
						Tools.initToast(MyBankActivity.this, base.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	/**
	 * Builds the password prompt text. A bank account shorter than 4 characters, such as "123",
	 * yields an empty string. Otherwise the text is the delete word, then the bank name with the
	 * account's last four digits, then the card-type word.
	 */
	private String passwordMessage(String bankName,String bankCode){
		String newString="";
		if (bankCode.length()>=4) {
			newString=getString(R.string.delete)+Tools.getBankNameWithLast4No(this,bankName,bankCode)+getString(R.string.card_type_0);
		}
		return newString;
	}
}
