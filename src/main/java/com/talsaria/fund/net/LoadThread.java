/*
 * Runs one or more form POST requests off the UI thread through RequestServer.getContent and
 * passes the response strings, in URL order, to a subclass's refreshUI on the UI thread. When
 * isHint is set, a progress dialog is shown while the requests run. Each constructor starts the
 * load at once, and bundList supplies the parameters for URL i by index.
 */
package com.talsaria.fund.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.talsaria.fund.R;

import java.util.Arrays;
import java.util.List;

/**
 * 实现数据加载后的更新
 * 
 */
public abstract class LoadThread {

	/**
	 * Entry i holds the parameters for url[i]; a missing or null entry sends that request with no
	 * caller parameters.
	 */
	List<Bundle> bundList;

	// 是否显示加载进度框
	boolean isHint = false;

	private Context mcontext;

	// 进程框
	ProgressDialog mdialog;

	public LoadThread(Context c, List<Bundle> _bundList, boolean isHint,
			String... url) {
		this.mcontext = c;
		this.bundList = _bundList;
		this.isHint = isHint;
		toLoad(url);
	}

	public LoadThread(Context c, String... url) {
		// This gives two null bundles and shows the dialog, so up to two URLs are sent without
		// caller parameters.
		this(c, Arrays.asList(new Bundle[2]), true, url);
	}

	public LoadThread(Context c, Bundle param, String... url) {
		this(c, Arrays.asList(new Bundle[] { param }), true, url);
	}

	/**
	 * Only the argument order tells this constructor apart from the one above; this one loads
	 * without a dialog.
	 */
	public LoadThread(Bundle param, Context c, String... url) {
		this(c, Arrays.asList(new Bundle[] { param }), false, url);
	}

	protected abstract void refreshUI(String... ss);

	/**
	 * 创建新的现成用于加载
	 * 
	 * @param url
	 *            请求地址
	 */
	protected void toLoad(final String... url) {
		new AsyncTask<String, Integer, String[]>() {

			@Override
			protected void onPostExecute(String[] result) {
				// With the dialog enabled, refreshUI is skipped once the dialog is no longer
				// showing, for example after the user cancels it with the back key.
				if (!isHint || (null != mdialog && mdialog.isShowing())) {
					try {
						refreshUI(result);
					} catch (Throwable e) {
						e.printStackTrace();
					} finally {
						if (isHint && null != mdialog && mdialog.isShowing()) {
							mdialog.dismiss();
						}
					}
				}
			}

			@Override
			protected void onPreExecute() {
				if (isHint) {
					// 显示进程框
					mdialog = ProgressDialog.show(mcontext, mcontext
							.getResources().getString(R.string.dialog_title),
							mcontext.getResources().getString(
									R.string.dialog_load_content));
					mdialog.setCancelable(true);
					mdialog.setCanceledOnTouchOutside(false);
					mdialog.setContentView(R.layout.dialog_loadding);
					mdialog.setIndeterminateDrawable(mcontext.getResources()
							.getDrawable(R.drawable.progress_dialog_style));
					mdialog.show();
				}
			}

			@Override
			protected String[] doInBackground(String... url) {
				String[] ss = null;
				// With no URLs, the result is null and refreshUI receives null.
				if (null != url && url.length != 0) {
					ss = new String[url.length];
					// One try wraps the whole loop, so an exception leaves that entry and all
					// later entries null.
					try {
						for (int i = 0; i < url.length; i++) {
							// 请求服务器数据
							ss[i] = RequestServer.getContent(mcontext,
									null == bundList || i >= bundList.size() ? null : bundList.get(i),
									url[i]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return ss;
			}
		}.execute(url);
	}
}
