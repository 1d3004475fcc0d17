/*
 * Builds a focusable PopupWindow that fills the screen with the given layout, shows it centred at
 * once with the PopupAnimation style, and returns it so the caller can reach its views and dismiss
 * it.
 */
package com.talsaria.fund.tools;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talsaria.fund.R;
import com.talsaria.fund.activity.BaseActivity;

public class PopupWindowTools {
	static PopupWindow mPop;
	
	
	public static PopupWindow getPopupWindow(BaseActivity activity,int layoutId){
		//创建一个全屏显示该布局的PopupWindow窗口
		PopupWindow mPop = new PopupWindow(activity.getLayoutInflater().inflate(layoutId, null), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,true);
		mPop.setAnimationStyle(R.style.PopupAnimation);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		//设置PopupWindow显示的位置：居中，无偏移
		mPop.showAtLocation(mPop.getContentView(), Gravity.CENTER, 0, 0);
        return 	mPop ;
	}
	
}
