/*
 * Fetches images through RequestServer.postBitmap on a background task and keeps the results in a
 * memory cache keyed by URL and shared by all instances. loadImageAsyn returns a cached bitmap at
 * once, or returns null after starting a download whose result reaches the given ImageCallback on
 * the UI thread. URLs ending in the captcha path bypass the cache for both reading and writing.
 * When the loader is built with isBinner set, each downloaded bitmap is also written out as a JPEG
 * file by saveBanner.
 */
package com.talsaria.fund.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.talsaria.fund.tools.FileTool;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 异步加载网络图片<br>
 * 图片缓存在内存中(所有实例共用,验证码除外);广告条图片另存为 FileTool.cacheDir/url.hashCode().jpg
 */
public class AsynImageLoader {
	/** 验证码地址,每次都要重新获取 */
	private static final String CAPTCHA = "/pub/captcha";
	/** 内存缓存 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	private Context context;
	/** 是否广告条图片 */
	private boolean isBinner;
	/** 请求参数 */
	private Bundle bundle;

	public AsynImageLoader(Context context, boolean isBinner, Bundle b) {
		this.context = context;
		this.isBinner = isBinner;
		this.bundle = b;
	}

	/**
	 * 加载图片:内存中有时直接返回,否则返回null并在后台下载,完成后回调
	 */
	public Bitmap loadImageAsyn(final String imageUrl, final ImageCallback callback) {
		final boolean isCaptcha = imageUrl != null && imageUrl.endsWith(CAPTCHA);
		if (!isCaptcha) {
			// Background tasks write into the shared map, so reads and writes both lock on it.
			synchronized (imageCache) {
				// A cleared soft reference counts as a miss, so a reclaimed bitmap is simply
				// fetched again.
				SoftReference<Bitmap> ref = imageCache.get(imageUrl);
				if (ref != null && ref.get() != null) {
					return ref.get();
				}
			}
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// Every request from this loader sends the same bundle.
				Bitmap bitmap = RequestServer.postBitmap(context, bundle, imageUrl);
				if (bitmap != null) {
					if (!isCaptcha) {
						synchronized (imageCache) {
							imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
						}
					}
					if (isBinner) {
						saveBanner(imageUrl, bitmap);
					}
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				callback.imageLoaded(bitmap, imageUrl);
			}
		}.execute();
		return null;
	}

	/**
	 * 广告条图片写入缓存文件
	 */
	private void saveBanner(String imageUrl, Bitmap bitmap) {
		FileOutputStream fos = null;
		try {
			// Files are named by the URL's hash code, so two URLs with the same hash share one
			// file and the latest download replaces the earlier one.
			File file = new File(new FileTool(context).cacheDir, String.valueOf(imageUrl.hashCode()) + ".jpg");
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 下载完成后设置到imageView上,失败时显示默认图片;imageView的tag已换成别的地址时不设置
	 */
	public ImageCallback getImageCallback(final ImageView imageView, final int resId) {
		return new ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				// If the view's tag now holds another URL, the view has been reused and the late
				// result is dropped; a view with no tag accepts any result.
				if (imageView.getTag() != null && !imageView.getTag().equals(imageUrl)) {
					return;
				}
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(resId);
				}
			}
		};
	}

	/**
	 * 图片加载完成的回调
	 */
	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String imageUrl);
	}
}
