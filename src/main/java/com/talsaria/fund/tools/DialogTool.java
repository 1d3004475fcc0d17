/*
 * Static helpers that build and show Android dialogs: plain alerts with one or two buttons, list
 * pickers, three custom dialogs that read a typed code or password, and a year/month/day wheel
 * picker. The custom dialogs wrap the caller's click listener in a dynamic proxy. The proxy first
 * writes the entered value into the clicked button's tag and dismisses the dialog, so the caller
 * reads the input with getTag. The date picker and newMonthDay share the static wheel and
 * day-adapter fields, so a second dateDialog replaces the wheels that the first one's listeners
 * read.
 */
package com.talsaria.fund.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.activity.BaseActivity;
import com.talsaria.fund.adapter.ArrayWheelAdapter;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.controls.OnWheelChangedListener;
import com.talsaria.fund.util.DateUtil;
import com.talsaria.fund.view.WheelView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DialogTool {
	/**
	 * Set by dateDialog and read by its listeners and by newMonthDay. dayAdapter is replaced
	 * whenever the day list is rebuilt, so the confirm handler reads the current one.
	 */
	static WheelView yearWheel,monthWheel,dayWheel;
	static ArrayWheelAdapter<String> dayAdapter;
	
	/** 弹出提示框 */
	public static void alertDialog(Context context, String content,String LeftName,String RightName,
			DialogInterface.OnClickListener OK, DialogInterface.OnClickListener cancel) {
		// Two-button alert titled with dialog_title: the positive button shows LeftName and calls
		// OK, and the negative button shows RightName and calls cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.dialog_title));
		builder.setMessage(content);
		builder.setPositiveButton(LeftName,OK);
		builder.setNegativeButton(RightName,cancel);
		builder.show();
	}
	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param content
	 */
	public static void alertDialogCustom(Context context, String content) {
		// Delegates to the one-button overload with a listener that only dismisses, so the confirm
		// button just closes the alert.
		alertDialog(context, content, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int paramInt) {
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * One confirm button, with a caller-supplied title instead of dialog_title.
	 */
	public static void alertDialog(Context context, String title, String content,DialogInterface.OnClickListener OK) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(R.string.confirm,OK);
		builder.show();
	}


	public static void alertDialog(Context context, String content,DialogInterface.OnClickListener OK) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.dialog_title));
		builder.setMessage(content);
		builder.setPositiveButton(R.string.confirm,OK);
		builder.show();
	}

	public static void singeDialog(BaseActivity context, String title, List<HashMap<String, Object>> debitMapList,
			String[] from, DialogInterface.OnClickListener ok) {
		AlertDialog.Builder mAlert = new AlertDialog.Builder(context);
		AlertDialog alt = mAlert.create();
		alt.setCanceledOnTouchOutside(true);
		mAlert.setIcon(0);
		mAlert.setTitle(title);
		MySimpleAdapter adapter = new MySimpleAdapter(context,
				debitMapList, R.layout.dialog_item, from,
				new int[] {  R.id.tv_dialog_item_name });
		// Tapping a row calls ok with the row index as which, and the list dialog closes after the
		// tap.
		mAlert.setAdapter(adapter, ok);

		mAlert.show();
	}
	
	public static void singeDialogString(BaseActivity context, String title,String[] data,DialogInterface.OnClickListener ok){
		AlertDialog.Builder mAlert = new AlertDialog.Builder(context);
		final AlertDialog alt = mAlert.create();
		alt.setCanceledOnTouchOutside(true);
		mAlert.setIcon(0);
		mAlert.setTitle(title);
		
		// Same as singeDialog but with plain strings; ok receives the index into data.
		mAlert.setItems(data, ok);
		mAlert.show();
	}
	
	public static void alertDialog2(Context context, String content,String LeftName,String RightName,
			DialogInterface.OnClickListener OK) {
		// The right button only dismisses; LeftName and OK go to the positive button.
		alertDialog(context, content, LeftName, RightName, OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int paramInt) {
				dialog.dismiss();
			}
		});
	}
	
	public static void alertDialog1(Context context, String content,DialogInterface.OnClickListener OK) {
		// Two buttons labelled confirm and cancel; cancel only dismisses.
		alertDialog(context, content, context.getString(R.string.confirm),context.getString(R.string.cancel), OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int paramInt) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Like the overload above, but the confirm label is LetName.
	 */
	public static void alertDialog1(Context context, String content,String LetName,DialogInterface.OnClickListener OK) {
		alertDialog(context, content, LetName,context.getString(R.string.cancel), OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int paramInt) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 *  验证码
	 * @param context
	 * @param message
	 * @param OK
	 */
	public static void verificationcode(Context context,String message,final View.OnClickListener OK) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_code,
				null);
		// A plain Dialog with the Holo dialog theme and no title bar, so dialog_code supplies its
		// own title view.
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Holo_Dialog);
 		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
 		TextView title=(TextView) view.findViewById(R.id.dialog_code_title);
		title.setText(context.getString(R.string.dialog_title));
 		TextView dialog_message=(TextView) view.findViewById(R.id.dialog_code_message);
 		dialog_message.setText(message);
 		Button btn=(Button) view.findViewById(R.id.dialog_code_confirm);
 		final EditText password=(EditText) view.findViewById(R.id.dialog_code);
 		 // Intercepts the confirm click. args[0] is the clicked view, cast to Button, which gets
 		 // the typed text as its tag. The dialog then closes and the call is forwarded to OK. OK
 		 // must therefore read the code from the view's tag, not from the dialog.
 		 InvocationHandler handler = new InvocationHandler() {
 			 @Override
 			            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
 				 Button btn=(Button) args[0];
 				 btn.setTag(password.getText().toString());
 				 dialog.dismiss();
 				 return method.invoke(OK, args);
 			 }
 		 };
 		 // A proxy works here because View.OnClickListener is an interface; every call on it is
 		 // routed through handler.
 		 View.OnClickListener proxy = (View.OnClickListener) Proxy.newProxyInstance( 
 		 View.OnClickListener.class.getClassLoader(), new Class[]{View.OnClickListener.class}, handler); 
 		 btn.setOnClickListener(proxy);
 		// Cancel closes the dialog without calling OK.
 		Button cancel=(Button) view.findViewById(R.id.dialog_code_cancel);
 		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
 				dialog.dismiss();
			}
		});
 		
		dialog.show();
	}
	
	/***
	 * 手势密码登录
	 * @param context
	 */
	
	public static void gestureDialog(Context context,String message,int ScreenWidth,final View.OnClickListener OK) {
		// Same flow as verificationcode, using the dialog_gesture layout, which gets no title text
		// here.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_gesture,
				null);

		final Dialog dialog = new Dialog(context,android.R.style.Theme_Holo_Dialog);
 		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
 		TextView dialog_message=(TextView) view.findViewById(R.id.dialog_gesture_message);
 		dialog_message.setText(message);
 		Button btn=(Button) view.findViewById(R.id.dialog_gesture_confirm);
 		final EditText password=(EditText) view.findViewById(R.id.dialog_gesture_password);
 		 InvocationHandler handler = new InvocationHandler() {
 			 @Override
 			            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
 				 Button btn=(Button) args[0];
 				 btn.setTag(password.getText().toString());
 				 dialog.dismiss();
 				 return method.invoke(OK, args);
 			 }
 		 };
 		 View.OnClickListener proxy = (View.OnClickListener) Proxy.newProxyInstance( 
 		 View.OnClickListener.class.getClassLoader(), new Class[]{View.OnClickListener.class}, handler); 
 		 btn.setOnClickListener(proxy);
		// The dialog is shown before the cancel listener is attached; this still works because the
		// listener is looked up when the click happens.
		dialog.show();
		Button cancel=(Button) view.findViewById(R.id.dialog_gesture_cancel);
 		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
 				
				dialog.dismiss();
				
			}
		});
	}
	/***
	 * 交易密码
	 * @param context
	 */
	 
	public static void psdDialog(Context context,String message,String title,final View.OnClickListener OK) {
		// Same flow again, with the trade-password layout and a caller-supplied title; OK gets the
		// password as the confirm button's tag.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_trade_password,
				null);

		final Dialog dialog = new Dialog(context,android.R.style.Theme_Holo_Dialog);
 		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
 		TextView t=(TextView) view.findViewById(R.id.dialog_title);
		t.setText(title);
 		TextView dialog_message=(TextView) view.findViewById(R.id.dialog_message);
 		dialog_message.setText(message);
 		Button btn=(Button) view.findViewById(R.id.dialog_password_confirm);
 		final EditText password=(EditText) view.findViewById(R.id.dialog_password);
 		 InvocationHandler handler = new InvocationHandler() {
 			 @Override
 			            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
 				 Button btn=(Button) args[0];
 				 btn.setTag(password.getText().toString());
 				 dialog.dismiss();
 				 return method.invoke(OK, args);
 			 }
 		 };
 		 View.OnClickListener proxy = (View.OnClickListener) Proxy.newProxyInstance( 
 		 View.OnClickListener.class.getClassLoader(), new Class[]{View.OnClickListener.class}, handler); 
 		 btn.setOnClickListener(proxy);
 		Button cancel=(Button) view.findViewById(R.id.dialog_password_cancel);
 		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
 				dialog.dismiss();
 			}
		});
 		
		dialog.show();
	}		
	/***
	 * 预期结束日期
	 * @param context
	 */
	 
	public static void dateDialog(final BaseActivity context,String title,final String[] yearArray,final String[] monthArray,final String[] dayArray,String defultDate,final View.OnClickListener OK) {
		// Shows a year/month/day wheel picker whose confirm button puts the three chosen labels,
		// joined, into its tag before calling OK. yearArray entries must parse as years and
		// monthArray entries as month numbers, because newMonthDay converts them with
		// Integer.valueOf.
		View view = LayoutInflater.from(context).inflate(R.layout.end_date,
				null);
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Holo_Dialog);
 		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = context.ScreenWidth;
 		
 		TextView t=(TextView) view.findViewById(R.id.dialog_title);
		t.setText(title);
		// Captures today's year and 1-based month once; the year listener compares against these
		// values.
		final Calendar c = Calendar.getInstance();

		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH) + 1;
		yearWheel=(WheelView) view.findViewById(R.id.wv_year);
		yearWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, yearArray));
		monthWheel=(WheelView) view.findViewById(R.id.wv_month);
		monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, monthArray));
		dayWheel=(WheelView) view.findViewById(R.id.wv_day);
		// The first day list comes from dayArray, but newMonthDay below replaces it with one sized
		// to the selected month.
		dayAdapter=new ArrayWheelAdapter<String>(context, dayArray);
		dayWheel.setViewAdapter(dayAdapter);
		
		// defultDate is expected as year, year label, month, month label, day, day label. The year
		// and month labels become separators and the day label is dropped. If the labels were Y, M
		// and D, "2015Y3M7D" becomes "2015-3-7" and splits into {2015, 3, 7}, which gives month
		// index 2 and day index 6.
		final String defultDate_temp=defultDate.replace(context.getString(R.string.year), "-")
		.replace(context.getString(R.string.month), "-").replace(context.getString(R.string.day), "");
		final String []date=defultDate_temp.split("-");
 		// The year wheel starts on the last year in yearArray, not on date[0]; only month and day
 		// come from defultDate.
 		yearWheel.setCurrentItem(yearArray.length-1);
		monthWheel.setCurrentItem(Integer.valueOf(date[1])-1);
		dayWheel.setCurrentItem(Integer.valueOf(date[2])-1);
		// Rebuilds the day list for the starting year and month, so its length matches the count
		// DateUtil.manyDays gives for them.
		newMonthDay(context, yearArray, monthArray);
		yearWheel.addChangingListener(new OnWheelChangedListener() {
 			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
 				// Moving onto the current year resets the month to this month and the day to the
 				// default day. Any other year just confirms the new position. In both cases the
 				// day list is rebuilt afterwards.
 				if(yearArray[yearWheel.getCurrentItem()].equals(year+"")){
 					monthWheel.setCurrentItem(month-1);
 					dayWheel.setCurrentItem(Integer.valueOf(date[2])-1);
 				}else{
 					yearWheel.setCurrentItem(newValue);
 				}

				newMonthDay(context, yearArray, monthArray);
			}
		});
		monthWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A month change only rebuilds the day list; the day wheel keeps its position.
				monthWheel.setCurrentItem(newValue);
				newMonthDay(context, yearArray, monthArray);

			}
		});
		dayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				dayWheel.setCurrentItem(newValue);
			}
		});
 		Button btn=(Button) view.findViewById(R.id.btn_end_date_confirm);
		 InvocationHandler handler = new InvocationHandler() {
	 			 @Override
	 			            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
  				// The tag is the year label, month label and day text joined with no separator.
  				// For example, "2015" + "03" + "07" gives "20150307" if the arrays hold such
  				// strings.
  				Button btn=(Button) args[0]; 
	 				 btn.setTag(yearArray[yearWheel.getCurrentItem()]+monthArray[monthWheel.getCurrentItem()]+dayAdapter.getItemText(dayWheel.getCurrentItem()));
 	 				 dialog.dismiss();
	 				 return method.invoke(OK, args);
	 			 }
	 		 };
	 		 View.OnClickListener proxy = (View.OnClickListener) Proxy.newProxyInstance( 
	 		 View.OnClickListener.class.getClassLoader(), new Class[]{View.OnClickListener.class}, handler); 
	 		 btn.setOnClickListener(proxy);
 			Button cancel=(Button) view.findViewById(R.id.btn_end_date_cancel);
	 		cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
 	 				 dialog.dismiss();
				}
			});
 			dialog.show();
		}
	
	
	private static void newMonthDay(BaseActivity context,String[] yearArray,String[] monthArray){
		// Counts the days of the selected year and month with DateUtil.manyDays, then fills labels
		// from DateUtil.getMonthStr for 1 up to that count. A 31-day month makes 31 entries, at
		// indices 0 to 30. The new adapter is stored in dayAdapter, so the confirm handler reads
		// text from this list.
		int days =DateUtil.manyDays(Integer.valueOf(yearArray[yearWheel.getCurrentItem()]),Integer.valueOf(monthArray[monthWheel.getCurrentItem()])); 
		String[] newDayArray = new String[days];
			for (int i = 0;i< newDayArray.length; i++) {
				newDayArray[i] = DateUtil.getMonthStr(i+1);
			}
			dayAdapter=new ArrayWheelAdapter<String>(context, newDayArray);
			dayWheel.setViewAdapter(dayAdapter);
	}
	 
 }
