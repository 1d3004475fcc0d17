/*
 * Shows the splash layout, reads from private preferences whether the guide pages were already
 * seen and stores that in the static isStart flag, then passes the installed version name to
 * VersionUpdateTool.checkForUpdate together with this activity and the tag "SplashActivity".
 * StartActivity writes the same preference key and flag when its guide ends.
 */
package com.talsaria.fund.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import com.talsaria.fund.R;
import com.talsaria.fund.consts.SharedPreferConstants;
import com.talsaria.fund.tools.VersionUpdateTool;

/**
 * 启动页:检查版本后进入引导页/首页/手势验证
 */
public class SplashActivity extends Activity {
	/** 是否已看过引导页(不是第一次启动) */
	public static boolean isStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		SharedPreferences sharedPreferences = getSharedPreferences(SharedPreferConstants.PLATFORM,
				Context.MODE_PRIVATE);
		// The default of false applies when the key has never been written, so a fresh install
		// counts as a first launch.
		isStart = sharedPreferences.getBoolean(SharedPreferConstants.START_SPLASH, false);

		String versionName = "";
		// If the package lookup fails, the stack trace is printed and the empty string is passed
		// on as the version name.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 版本检查结束后由VersionUpdateTool.goMain跳转并关闭本页
		VersionUpdateTool.checkForUpdate(this, versionName, "SplashActivity");
	}
}
