/*
 * Base screen for the app's activities. onCreate installs a shared frame with a title bar and left
 * and right buttons, locks portrait orientation, records the screen size and opens the
 * "yh_android_new" preferences. It then derives a layout resource name from the subclass's simple
 * class name and inflates that layout into the frame's content container. Next it injects
 * @ViewInject fields through InjectUtil and sets the title from a matching "_str" string when one
 * exists. Because all of this happens inside super.onCreate, subclasses can use their injected
 * fields right after that call. Shared helpers cover async images, clear buttons for edit fields,
 * an SMS resend countdown, going home, caching the next trading date, and operationView, which
 * gates trading by login state and customer type.
 */
package com.talsaria.fund.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.Iinterface.RightBtnTo;
import com.talsaria.fund.R;
import com.talsaria.fund.bean.NextDate;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.AsynImageLoader;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.HideSoftInputHelperTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.InjectUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共类主要实现的功能有<br>
 * 根据类名加载对应的布局文件,异步加载网络图片的方法showImageAsyn,标题栏Button的点击等相关事件,StringMap获取<br>
 * sharedPreferences/edit<br>
 * ScreenWidth/ScreenHeight为屏幕的宽度和高度<br>
 * 
 */
@SuppressLint("NewApi")
public class BaseActivity extends Activity implements View.OnClickListener, RightBtnTo {
	/** 资源Id值的一个HashMap集合 */
	private HashMap<String, Integer> stringMap = new HashMap<String, Integer>();
	/**
	 * Simple class name of the running subclass, set in setResourceAndDrawable and used to pick
	 * its layout.
	 */
	String activityName;
	View contentView;
	Button rightButton;
	Button leftButton;
	/**
	 * Both are created once in onCreate; subclasses write through the shared editor and must
	 * commit or apply it themselves.
	 */
	public SharedPreferences sharedPreferences;
	public SharedPreferences.Editor edit;
	public TextView titleTextView;
	/**
	 * Read once at creation from the default display, so they are not updated later.
	 */
	public int ScreenWidth, ScreenHeight;
	public TextView tv_tips = null;
	public String dialog_key = "name";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this line
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		this.ScreenWidth = display.getWidth();
		this.ScreenHeight = display.getHeight();
		this.sharedPreferences = getSharedPreferences("yh_android_new", Context.MODE_PRIVATE);
		this.edit = sharedPreferences.edit();
		titleTextView = (TextView) findViewById(R.id.tv_base_title);
		rightButton = (Button) findViewById(R.id.btn_base_right);
		rightButton.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.btn_base_left);
		leftButton.setOnClickListener(this);
		// Any failure, such as no layout named after the class, is only printed. The screen then
		// shows just the frame, and injection may not have run.
		try {
			setResourceAndDrawable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 每个activityName加载对应的布局文件(类名去掉Activity后转为小写下划线格式),再注入控件<br>
	 * 标题取该资源名后面加_str的字符串资源<br>
	 * */
	@SuppressWarnings("rawtypes")
	private void setResourceAndDrawable() throws Exception {
		PackageManager pm = this.getPackageManager();
		PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
		String packageName = info.packageName;
		activityName = getClass().getSimpleName();
		// A class named BannerDetailActivity yields the resource name banner_detail, traced in
		// getMatcherResource.
		String resourceName = getMatcherResource(activityName);
		Class layout_class = Class.forName(packageName + ".R$layout");
		// The field is static, so getInt(null) reads its id. A missing field throws
		// NoSuchFieldException, which is caught in onCreate.
		int layout_id = layout_class.getField(resourceName).getInt(null);
		createContentView(layout_id);
		// Runs after the content layout is attached, so the ids named by @ViewInject fields are in
		// the view tree.
		InjectUtil.injectID(this);
		Class string = Class.forName(packageName + ".R$string");
		Field fields[] = string.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			// Every R.string name is mapped to its id, so a resource can later be looked up by a
			// name built at runtime.
			stringMap.put(fields[i].getName(), fields[i].getInt(null));// 将r.string下所有资源名和Id值加入stringMap
		}
		// The title is only set when a string named after the layout plus "_str" exists, e.g.
		// banner_detail_str. Otherwise it stays empty until setTitleString is called.
		if (stringMap.get(resourceName + "_str") != null) {
			titleTextView.setText(stringMap.get(resourceName + "_str"));
		}
	}

	/**
	 * 这个方法用于在LinearLayout_base_content布局下加载其他布局<br>
	 * 将layoutId对应的布局inflate后设置为充满父容器,最后添加到内容容器中
	 * 
	 * */
	protected void createContentView(int layoutId) {
		LinearLayout content = (LinearLayout) findViewById(R.id.LinearLayout_base_content);
		// With a null parent, the layout params of the XML root are dropped, which is why
		// MATCH_PARENT params are set explicitly before adding.
		contentView = getLayoutInflater().inflate(layoutId, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(params);
		content.addView(contentView);
	}

	@Override
	public void onClick(View v) {
		// The left button always finishes the screen, and the right one delegates to
		// rightButtonTo. Other ids, such as a countdown button registered by MyCount, fall through
		// with no action unless a subclass overrides onClick.
		switch (v.getId()) {
		case R.id.btn_base_left:
			this.finish();
			break;
		case R.id.btn_base_right:
			rightButtonTo();
			break;
		}

	}

	/**
	 * 返回加载到LinearLayout_base_content中的内容布局
	 * */
	public View getContentView() {
		return contentView;
	}

	protected void setLeftButtonVisibility(boolean isVisibility) {
		if (isVisibility) {// 默认显示
			leftButton.setVisibility(View.VISIBLE);
		} else {// 覆盖默认显示：不显示
			// INVISIBLE hides the button but keeps its space in the title bar layout, unlike GONE.
			leftButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 右按钮是否显示
	 * 
	 * @param isVisibility
	 */
	protected void setRightButtonVisibility(boolean isVisibility) {
		if (isVisibility) {// 默认显示
			rightButton.setVisibility(View.VISIBLE);
		} else {// 覆盖默认显示：不显示
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置右按钮文字
	 * 
	 * @param id
	 *            字符串资源id
	 */
	protected void setRightButtonText(int id) {
		rightButton.setText(getString(id));
	}

	protected void setTitleString(String s) {
		titleTextView.setText(s);
	}

	protected void setRightButtonDrawable(int drawable) {
		rightButton.setBackgroundResource(drawable);
	}

	protected String getResString(int id) {
		return getString(id);
	}

	protected void setLeftButtonDrawable(int drawable) {
		leftButton.setBackgroundResource(drawable);
	}

	public void setLeftButtonTextString(String text) {
		leftButton.setText(text);
	}

	public void setTitleArrow() {
		findViewById(R.id.imageView_base).setVisibility(View.VISIBLE);
	}

	/**
	 * Empty default; subclasses override it to react to the right title button.
	 */
	@Override
	public void rightButtonTo() {

	}

	/**
	 * 异步加载网络图片
	 * 
	 * @param imageView
	 *            设置图片的imageView
	 * @param imageUrl
	 *            图片的url地址
	 * @param resID
	 *            drawable类型的图片ID
	 * @param isBinner
	 *            是否要广告条返回的图片大小
	 */
	public int showImageAsyn(ImageView imageView, String imageUrl, int resID, boolean isBinner, Bundle b) {
		// A new loader is created on every call. Its callback is built from the same imageView and
		// fallback resource.
		AsynImageLoader asyncImageLoader = new AsynImageLoader(this, isBinner, b);
		imageView.setTag(imageUrl);
		// 没有已加载的图片时先使用默认图片
		Bitmap bitmap = asyncImageLoader.loadImageAsyn(imageUrl, asyncImageLoader.getImageCallback(imageView, resID));
		// When no bitmap is ready yet, the default drawable is shown until the callback supplies
		// one.
		if (bitmap == null) {
			imageView.setImageResource(resID);
		} else {
			imageView.setImageBitmap(bitmap);
		}
		// For banners, the height comes from whichever drawable is set now, so it is the default
		// resource's height when the bitmap was not yet loaded.
		if (isBinner) {// 广告条返回图片高度
			return imageView.getDrawable().getIntrinsicHeight();
		}
		return 0;
	}

	/**
	 * 输入框文本消除(click点击后EditText变成空){imageView:删除按钮}
	 * 
	 * @param ed
	 */
	protected void editTextClean(final EditText ed, final ImageView deteleImageView) {
		// The clear icon is shown up front only if the field already has text; an empty field
		// leaves the icon's visibility as the layout defines it.
		if (!TextUtils.isEmpty(ed.getText().toString())) {// 编辑框有内容
			deteleImageView.setVisibility(View.VISIBLE);
			deteleImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ed.setText("");
				}
			});
		}
		ed.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit toggles the icon: hidden when the text becomes empty, shown otherwise.
				// Tapping it clears the field, which fires this watcher again and hides it.
				if (TextUtils.isEmpty(s)) {
					deteleImageView.setVisibility(View.INVISIBLE);
				} else {
					deteleImageView.setVisibility(View.VISIBLE);
					deteleImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ed.setText("");
						}
					});
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch first passes through HideSoftInputHelperTool. The super call then keeps
		// normal event delivery, so views still receive the touch.
		HideSoftInputHelperTool.hide(this, ev);

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 将输入的类名转为资源Id的名称
	 * 
	 * @param activityName
	 * @return
	 */
	private String getMatcherResource(String activityName) {
		String input;
		// The name is cut at the first "Activity", e.g. BaseActivity becomes Base; a name without
		// it is used whole.
		if (activityName.contains("Activity")) {
			int end = activityName.indexOf("Activity");
			input = activityName.substring(0, end);
		} else {
			input = activityName;
		}
		input = Tools.tofirstLowerCase(input);
		Pattern p = Pattern.compile("\\p{Upper}");
		Matcher m = p.matcher(input);
		// The matcher walks the string as it was before the replacements. Each capital letter
		// found is replaced everywhere by an underscore plus its lower case, so bannerDetail
		// becomes banner_detail.
		while (m.find()) {
			String s = m.group();
			input = input.replace(s, "_" + s.toLowerCase());
		}
		return input;
	}

	/**
	 * 按钮倒计时
	 */
	class MyCount extends CountDownTimer {
		/** 可以计时的按钮View */
		Button btn;

		public MyCount(long millisInFuture, long countDownInterval, Button button) {
			super(millisInFuture, countDownInterval);
			this.btn = button;
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 59500 ms shows 59. The button stays disabled while
			// more than one second is left.
			long secondsLeft = millisUntilFinished / 1000;
			if (secondsLeft > 1) {
				btn.setText(secondsLeft + getString(R.string.sms_resend));
				btn.setClickable(false);
			} else {
				// At one second or less, the button is re-enabled and its clicks go to this
				// activity's onClick. onFinish is empty, so this last tick sets the final state.
				btn.setText(getString(R.string.sms_onclick_resend));
				btn.setClickable(true);
				btn.setOnClickListener(BaseActivity.this);
			}
		}
	}

	/**
	 * 跳转首页
	 * 
	 * @param context
	 * @param TAG
	 */
	protected void goHomeUI(Context context, String TAG) {
		Intent intent = new Intent(context, MainGroupActivity.class);
		intent.putExtra(MainGroupActivity.TAG, TAG);
		// CLEAR_TOP with SINGLE_TOP removes the activities above an existing MainGroupActivity and
		// hands it the new intent instead of creating another instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The session flag is set before the home screen starts.
		Constants.isSessionkey = true;
		context.startActivity(intent);
	}

	public void nextDate() {
		// The response arrives in refreshUI as strings[0].
		new LoadThread(null, this, "https://trade.example/fund_web_new/pub/queryNextworkdate") {

			@Override
			protected void refreshUI(String... strings) {
				try {
					NextDate nextDate = JsonDataToBeanTool.getJsonDataToBean(strings[0], NextDate.class);
					// Cache.nextDate changes only on the YHAPP_SUCCESS code. Other codes and parse
					// errors leave the previous value, which BaseInvestmentActivity then parses or
					// replaces with today.
					if (nextDate.getCode().equals("YHAPP_SUCCESS")) {
						Cache.nextDate = nextDate.getResult().getNextworkdate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
	}

	/**
	 * 
	 * @param context
	 * @param msg操作界面提示信息
	 * @param isSell可赎回，分红只提示注册
	 * @return (true可操作)
	 */
	public boolean operationView(final Context context, String msg, boolean isSell) {
		// Returns true only for a logged-in user whose CUSTTYPE is "1", "4" or any value not
		// listed here. Without a session key it opens LoginActivity and returns false. Type "2"
		// and type "3" or empty get a dialog and false.
		if ((TextUtils.isEmpty(RequestServer.sessionkey))) {// 没有登陆
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);

		} else if (Cache.CUSTTYPE.equals("4") || Cache.CUSTTYPE.equals("1")) {
			return true;
		} else if (Cache.CUSTTYPE.equals("2")) {// 开户
			// When isSell is true, type "2" users only see a dismissable notice. Otherwise the
			// dialog button opens FreeAccountActivity in consignment mode.
			if (isSell) {
				DialogTool.alertDialog(BaseActivity.this, msg, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				DialogTool.alertDialog1(BaseActivity.this, msg, getString(R.string.my_assest_consi_btn), new DialogInterface.OnClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, FreeAccountActivity.class);
						intent.putExtra("intent_key", getString(R.string.consignment));
						startActivity(intent);
						dialog.dismiss();
					}
				});
			}
		} else if (Cache.CUSTTYPE.equals("3") || TextUtils.isEmpty(Cache.CUSTTYPE)) {// 未激活
			// Type "3" or empty is sent to FreeAccountActivity with the register string instead.
			DialogTool.alertDialog1(BaseActivity.this, getString(R.string.my_account_investment_register_msg), getString(R.string.user_binding_mobile_btn), new DialogInterface.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(context, FreeAccountActivity.class);
					intent.putExtra("intent_key", getString(R.string.register));
					startActivity(intent);
					dialog.dismiss();
				}
			});
		} else {
			return true;
		}
		return false;
	}

}
