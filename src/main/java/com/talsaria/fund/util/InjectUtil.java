package com.talsaria.fund.util;

import android.app.Activity;
import android.view.View;

import com.talsaria.fund.annotation.ViewInject;

import java.lang.reflect.Field;

public class InjectUtil {
	private static final String TAG = "InjectUtil";
	private static boolean debug = true;
	/**
	 * 校验@ViewInject，并为有@ViewInject的字段赋值
	 * @param activity 持有字段中有@ViewInject的Activity
	 */
	public static void injectID(Activity activity){
		// The decor view covers the whole window, so ids anywhere in the activity's layout are
		// found.
		injectID(activity, activity.getWindow().getDecorView());
	}
	
	/**
	 * 校验@ViewInject，并为有@ViewInject的字段赋值
	 * @param obj 持有字段中有@ViewInject的类
	 * @param invokeView 用于查找控件的根视图
	 */
	public static void injectID(Object obj, View invokeView){
		//获取已声明的所有字段
		Class<?> thisClass = obj.getClass();
		
		//when u use fragment, use the parent view!!!!!!!!!!
		
		Field[] fields = null;
		// Walks up the hierarchy to Object, so a holder class that directly extends Object is injected
		// too.
		while(thisClass != Object.class ){
			fields = thisClass.getDeclaredFields();//可获取已声明的私有成员
			for(int i =0;i < fields.length;i++){
				
					//获取字段上声明的注解
					ViewInject viewinject = fields[i].getAnnotation(ViewInject.class);
					
					if(viewinject != null){
						
						int id = viewinject.id();//获取@ViewInject中声明的id
						View viewById = invokeView.findViewById(id);//根据上面的id从资源中获取控件实例
						
						// control 控件id非法
						if(viewById == null) {
							// An id that is absent from invokeView aborts injection with an
							// exception that names the field. Fields already set stay set.
							throw new RuntimeException(fields[i].getName()+"\ufffd\ufffd\ufffd\ufffd\u007f\ufffd\ufffd@ViewInject id\u05b5\u0434\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\u04b2\ufffd\ufffd\ufffd\ufffd\u00ff\u063c\ufffd");
						}
						
						// control 设置引用
						try {
						    //设置Private Field可访问
							fields[i].setAccessible(true);
							//为字段引用赋值
							fields[i].set(obj, viewById);
						}catch(Exception e){
							// A field that cannot be assigned is logged and skipped, and the
							// remaining fields are still injected.
							e.printStackTrace();
						} 
					}
			}
			//向上层父类查找注解
			thisClass = thisClass.getSuperclass(); 
		}
		
	}
	
}
