/*
 * Stores per-account flags in the private preferences file "yh_android_new". Before each lock or
 * gesture setting read or write, the logged-in account id is reloaded into Cache.uniaccid and used
 * to build the key: the lock state goes under id + "state" and the gesture setting under the bare
 * id. Each call reloads the file into the shared sp field, and commit writes the change
 * synchronously.
 */
package com.talsaria.fund.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsaria.fund.consts.Cache;

public class ShareUtils {

	private static SharedPreferences sp;

	public static void setIsLock(Context ctx, boolean isLock){
		sp = ctx.getSharedPreferences("yh_android_new", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		Cache.uniaccid = sp.getString("LOGIND_UNIACCID", "");
		editor.putBoolean(Cache.uniaccid+"state", isLock);
		editor.commit();
	}
	
	public static boolean getIsLock(Context ctx){
		sp = ctx.getSharedPreferences("yh_android_new", Context.MODE_PRIVATE);
		Cache.uniaccid= sp.getString("LOGIND_UNIACCID", "");
		return sp.getBoolean(Cache.uniaccid+"state", false);
	}
	
	public static void setSettingsGesture(Context ctx, boolean isGesture){
		sp = ctx.getSharedPreferences("yh_android_new", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		Cache.uniaccid = sp.getString("LOGIND_UNIACCID", "");
		editor.putBoolean(Cache.uniaccid, isGesture);
		editor.commit();
	}
	
	public static boolean getSettingsGesture(Context ctx){
		sp = ctx.getSharedPreferences("yh_android_new", Context.MODE_PRIVATE);
		Cache.uniaccid = sp.getString("LOGIND_UNIACCID", "");
		return sp.getBoolean(Cache.uniaccid, false);
	}
	
	/**
	 * Unlike the methods above, this pair does not reload Cache.uniaccid, so the key uses whatever
	 * account id an earlier call or other code last stored there.
	 */
	public static void setStartGesture(Context ctx, boolean isStart){
		sp = ctx.getSharedPreferences("yh_android_new", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(Cache.uniaccid+"IS_START", isStart);
		editor.commit();
	}
	public static boolean getStartsGesture(Context ctx){
		sp = ctx.getSharedPreferences("yh_android_new", Context.MODE_PRIVATE);
		return sp.getBoolean(Cache.uniaccid+"IS_START", false);
	}
}
