/*
 * Stores one unlock pattern for each logged-in account and checks a drawn pattern against it.
 * Saving and checking both turn the cell list into a digit string with patternToString and use
 * Cache.uniaccid plus a fixed suffix as the preference key. Cache.uniaccid must therefore hold the
 * current account before either call.
 */
package com.talsaria.fund.controls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.view.LockPatternView;

import java.util.List;

/**
 * 手势密码的保存和校验,按账号(Cache.uniaccid)存在 "yh_android_new" 里
 */
public class LockPatternUtils {
	/** 保存手势图案的key后缀 */
	private static final String LOCK_PATTERN = "lock_pattern";
	private SharedPreferences sharedPreferences;

	public LockPatternUtils(Context context) {
		sharedPreferences = context.getSharedPreferences("yh_android_new", Context.MODE_PRIVATE);
	}

	/**
	 * 图案转为字符串,每个点为 行*3+列
	 */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// Each index runs from 0 to 8, so every cell is one digit; cells (0,0), (1,1), (2,2)
			// give "048".
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	/**
	 * 保存当前账号的手势图案
	 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(Cache.uniaccid + LOCK_PATTERN, patternToString(pattern));
		// commit writes synchronously, so a checkPattern call right after this sees the new value.
		edit.commit();
	}

	/**
	 * 校验手势图案
	 * 
	 * @return 1 一致, 0 不一致, -1 没有保存过图案
	 */
	public int checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = sharedPreferences.getString(Cache.uniaccid + LOCK_PATTERN, "");
		// A null or empty pattern is saved as "", which this check treats the same as nothing
		// saved.
		if (TextUtils.isEmpty(saved)) {
			return -1;
		}
		return saved.equals(patternToString(pattern)) ? 1 : 0;
	}
}
