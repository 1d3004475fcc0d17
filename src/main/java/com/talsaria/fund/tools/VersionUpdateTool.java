/*
 * Checks the server for a newer client version and, when one exists, downloads the installer
 * package while showing a progress dialog, then hands it to the system installer. checkForUpdate
 * sends the request through LoadThread and reads the JSON reply in refreshUI. Depending on the
 * promote and hasUpdates flags it either starts a VersionUpdateTool task or continues through
 * goMain. The task runs onPreExecute, doInBackground, onProgressUpdate and onPostExecute in the
 * usual AsyncTask order. The tag string passed along the whole path picks splash-screen behaviour
 * (go on to the next screen) over any other caller's (show a message and stay).
 */
package com.talsaria.fund.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.talsaria.fund.R;
import com.talsaria.fund.activity.AboutActivity;
import com.talsaria.fund.activity.GestureVerifyActivity;
import com.talsaria.fund.activity.MainGroupActivity;
import com.talsaria.fund.activity.SplashActivity;
import com.talsaria.fund.activity.StartActivity;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.util.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The task takes the download URL as its only parameter and reports each chunk's byte count as
 * progress. Its result is the length of the saved file, where 0 means nothing was downloaded.
 */
public class VersionUpdateTool extends AsyncTask<String, Integer, Long> {
	public String TAG = "";
	/**
	 * This field is static, so each constructor call overwrites it, and every instance's dialogs
	 * and callbacks use the activity passed most recently.
	 */
	private static Activity ctx;
	/**
	 * This is the expected byte count from the server's fileLength field and becomes the progress
	 * bar's maximum. It is 0 when the field is absent.
	 */
	private Integer fileSize = 0;
	/**
	 * This is the running total of bytes written so far, built up only in onProgressUpdate on the
	 * UI thread.
	 */
	private Integer currentSize = 0;
	private ProgressDialog pDialog;

	public VersionUpdateTool(Activity auCtx, Integer fileSize, String tag) {
		VersionUpdateTool.ctx = auCtx;
		this.fileSize = fileSize;
		TAG = tag;
	}

	@Override
	protected Long doInBackground(String... params) {
		InputStream is = null;
		FileOutputStream fos = null;
		File outputFile = null;
		try {
			URL updateUrl = new URL(params[0]);

			HttpURLConnection c = (HttpURLConnection) updateUrl.openConnection();

			c.setRequestMethod("GET");
			c.setDoInput(true);

			c.connect();
			// The same path and file name are rebuilt in onPostExecute, so both places must change
			// together.
			String PATH = Environment.getExternalStorageDirectory() + "/download/";
			File file = new File(PATH);
			file.mkdirs();
			// 设置APK存储路径
			outputFile = new File(file, "yhfund_android.apk");

			fos = new FileOutputStream(outputFile);

			is = c.getInputStream();

			byte[] buffer = new byte[1024];

			int len1 = 0;
			// isCancelled is checked before every read, so cancelling stops after the current
			// chunk. Under AsyncTask rules a cancelled task does not go on to onPostExecute.
			while (!isCancelled() && (len1 = is.read(buffer)) != -1) {
				// This publishes only the size of this chunk, not a total. For example, reads of
				// 1024, 1024 and 512 bytes arrive as three separate updates.
				publishProgress(len1);
				fos.write(buffer, 0, len1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure here (a bad URL, the connection, the storage directory, a write) returns
			// 0, which onPostExecute treats as not downloaded.
			return 0L;
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (Exception ignored) {
			}
		}
		// A reply with an empty body also yields 0, the same as a failure.
		return (outputFile == null) ? 0 : outputFile.length();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The chunks are summed, so the example reads above move the bar to 1024, then 2048, then
		// 2560.
		currentSize += values[0];
		pDialog.setProgress(currentSize);
	};

	@SuppressLint("NewApi")
	@Override
	protected void onPreExecute() {
		pDialog = new ProgressDialog(ctx);
		pDialog.setIconAttribute(android.R.attr.alertDialogIcon);
		pDialog.setTitle(R.string.dialog_progress_tilte);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setMax(fileSize);
		pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getText(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// On the splash screen nothing else moves the app forward, so cancelling must also
				// call goMain.
				VersionUpdateTool.this.cancel(true);
				if (TAG.equals("SplashActivity")) {
					goMain(ctx, TAG);
				}
			}
		});
		pDialog.show();
	}

	@Override
	protected void onPostExecute(Long fileSize) {
		pDialog.dismiss();
		// A splash caller gets a dialog whose button goes on through goMain. Any other caller only
		// sees a message and stays where it is.
		if (TAG.equals("SplashActivity")) {
			if (fileSize == 0) {
				DialogTool.alertDialog(ctx, ctx.getString(R.string.dialog_title), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goMain(ctx, TAG);
					}
				});
				return;
			}
		} else {
			if (fileSize == 0) {
				DialogTool.alertDialogCustom(ctx, "文件未下载");
				return;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This opens the downloaded file with the package-archive MIME type so the system
		// installer handles it.
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/yhfund_android.apk")), "application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}

	public static void checkForUpdate(final Activity ctx, String oldVer, final String tag) {
		// The query carries systemType=1 and the caller's current version, and refreshUI receives
		// the reply body as result[0].
		new LoadThread(ctx, null, (ctx instanceof AboutActivity), new String[] { "https://trade.fund.example/fund_web_new"
				+ "/pub/queryClientVersion?systemType=1&versionNb=" + oldVer }) {
			@Override
			protected void refreshUI(String... result) {
				try {
					JSONObject root = new JSONObject(result[0]);
					// Only this code goes on to read the result. Any other code shows the server's
					// message as a toast and then goes on through goMain.
					if ("YHAPP_SUCCESS".equals(root.getString("code"))) {
						JSONObject row = root.getJSONObject("result");
						// Missing fields fall back to an empty address, promote false, hasUpdates
						// false, size 0 and empty update text.
						final String address = row.has("address") ? row.getString("address") : "";
						Boolean promote = false;
						if (row.has("promote")) {
							promote = row.getBoolean("promote");
						}
						Boolean hasUpdates = false;
						if (row.has("hasUpdates")) {
							hasUpdates = row.getBoolean("hasUpdates");
						}
						final Integer fileSize = row.has("fileLength") ? row.getInt("fileLength") : 0;
						String updateContent = "";
						if (row.has("updateContent")) {
							updateContent = row.getString("updateContent");
						}
						// With promote and hasUpdates the download starts without asking. With
						// hasUpdates alone the user chooses first. Without hasUpdates the flow
						// goes on through goMain.
						if (promote) {
							if (hasUpdates) {
								new VersionUpdateTool(ctx, fileSize, tag).execute(address);
								StatService.onEvent(ctx, "update", "下载");
							} else {
								goMain(ctx, tag);
							}
						} else {
							if (hasUpdates) {
								DialogTool.alertDialog(ctx, updateContent, ctx.getString(R.string.update), ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										new VersionUpdateTool(ctx, fileSize, tag).execute(address);
										StatService.onEvent(ctx, "download", "下载");
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										goMain(ctx, tag);
									}
								});
							} else {
								goMain(ctx, tag);
							}
						}
					} else {
						Tools.initToast(ctx, root.getString("message"));
						goMain(ctx, tag);
					}
				} catch (Exception e) {
					// Bad JSON or a missing code or result key still reaches goMain, so the caller
					// is never left waiting.
					goMain(ctx, tag);
				}
			}
		};
	}

	/**
	 * For the splash tag this opens the next screen and finishes the caller. For any other tag,
	 * including the error paths above, it shows the no-update message.
	 */
	public static void goMain(Activity ctx, String tag) {
		if ("SplashActivity".equals(tag)) {
			// When SplashActivity.isStart is false the app goes to StartActivity instead.
			if (SplashActivity.isStart) {
				SharedPreferences sharedPreferences = ctx.getSharedPreferences("yh_android_new", Context.MODE_PRIVATE);
				RequestServer.sessionkey = sharedPreferences.getString("LOGIND_SESSIONKEY", "");
				// When no stored session key exists, the main screen opens without a session.
				if (TextUtils.isEmpty(RequestServer.sessionkey)) {
					Intent i = new Intent(ctx, MainGroupActivity.class);
					ctx.startActivity(i);
				} else {
					boolean gestureValue = ShareUtils.getSettingsGesture(ctx);
					// When gesture lock is on, the stored account id is loaded for the gesture
					// check. When it is off, the in-memory key is cleared before the main screen
					// opens, so the saved session is not used.
					if (gestureValue) {
						Cache.uniaccid = sharedPreferences.getString("LOGIND_UNIACCID", "");
						Intent i = new Intent(ctx, GestureVerifyActivity.class);
						ctx.startActivity(i);
					} else {
						Intent i = new Intent(ctx, MainGroupActivity.class);
						RequestServer.sessionkey = "";
						ctx.startActivity(i);
					}

				}
				// Finishing the activity keeps Back from returning to the splash screen.
				ctx.finish();
			} else {
				Intent i = new Intent(ctx, StartActivity.class);
				ctx.startActivity(i);
				ctx.finish();
			}
		} else {
			DialogTool.alertDialogCustom(ctx, ctx.getString(R.string.about_us_no_update));
		}

	}

}
