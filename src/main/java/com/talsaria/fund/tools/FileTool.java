/*
 * Resolves the banner folder under the app cache directory and creates it, with any missing
 * parents, when it is absent.
 */
package com.talsaria.fund.tools;

import android.content.Context;

import java.io.File;

/**
 * 图片缓存目录（应用缓存目录下的 banner 文件夹）
 */
public class FileTool {

	public File cacheDir;

	public FileTool(Context context) {
		cacheDir = new File(context.getCacheDir(), "banner");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
}
