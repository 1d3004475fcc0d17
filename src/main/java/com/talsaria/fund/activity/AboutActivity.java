/*
 * Shows the about page with the current year, the installed version name, and a description text
 * and logo image fetched from the server. onCreate resolves the version into oldVer, writes the
 * version line and starts the request. The LoadThread callback then fills the views. The same
 * oldVer is later handed to the update check.
 */
package com.talsaria.fund.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.About;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.tools.VersionUpdateTool;
import com.talsaria.fund.util.DateUtil;

/**
 * 关于
 * 
 */
public class AboutActivity extends BaseActivity {

	@ViewInject(id=R.id.ImageView_about_logo)
	ImageView logoImageView;
	@ViewInject(id=R.id.tv_about_version)
	TextView versionTextView;
	@ViewInject(id=R.id.tv_about_content)
	TextView contentTextView;
	
	String oldVer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRightButtonDrawable(R.drawable.btn_right_main);
		
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup failed, packageInfo stays null and an empty version is used
		// instead of throwing.
		oldVer = packageInfo == null ? "" : packageInfo.versionName;
		
		versionTextView.setText(DateUtil.nowYear() + "　" + oldVer);
		
		toRequestServer();
	}
	
	private void toRequestServer() {
		Bundle b = new Bundle();
		// 更多
		b.putString("pageCode", "MORE_ABOUT");
		new LoadThread(AboutActivity.this, b, InterfaceAddress.ABOUT) {
			
			@Override
			protected void refreshUI(String... str) {
				try {
					// Only the first result entry is read; an empty list or a null field throws
					// into the catch, which toasts the exception message.
					About about = JsonDataToBeanTool.getJsonDataToBean(str[0], About.class);
					if("YHAPP_SUCCESS".equals(about.getCode())) {
						contentTextView.setText(about.getResult().get(0).getAdvertDES());
						Bundle b = new Bundle();
						// The screen width goes to the image loader as its resolution parameter.
						b.putString("resolution", ScreenWidth+"");
						showImageAsyn(logoImageView, about.getResult().get(0).getDownloadUrl(), 0, false, b);
					} else {
						Tools.initToast(AboutActivity.this, about.getMessage());
					}
				} catch (Exception e) {
					Tools.initToast(AboutActivity.this, e.getMessage());
				}
			}
		};
	}
	
	/**
	 * 检查新版本
	 * @param v
	 */
	public void checkForUpdate(View v){
		VersionUpdateTool.checkForUpdate(AboutActivity.this, oldVer, "AboutActivity");
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "1");
	}
}
