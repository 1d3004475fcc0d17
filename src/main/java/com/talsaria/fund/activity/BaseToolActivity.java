/*
 * Builds a payment request XML, sizes a ListView to its content and reads a callback XML, as
 * helpers for subclass activities. getXmlInfo and getXMLDate work only on strings and share no
 * state; getXMLDate extracts just respCode and respDesc. setListViewHeightBasedOnChildren measures
 * every adapter row and writes the total into the ListView's layout params, so it has an effect
 * only once an adapter is set, and must be called again when the adapter's contents change.
 */
package com.talsaria.fund.activity;

import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @className: BaseToolActivity
 * @classDescription: 用于生成xml、解析xml和其它工具方法
 */
public class BaseToolActivity extends BaseActivity {
	/**
	 * 
	 * @param id merchantOrderId
	 * @param time merchantOrderTime
	 * @param no orderKey
	 * @param remark sign
	 * @return 请求xml
	 */
	protected String getXmlInfo(String id,String time,String no,String remark)
	{
		// Built by plain concatenation in a fixed tag order: merchantId, merchantOrderId,
		// merchantOrderTime, orderKey, sign. Each argument goes between its tags as given, so a
		// null argument appears as the text null.
		String xmlStr = "<?xml version='1.0' encoding='UTF-8'?>"+
			"<CpPay application='LunchPay.Req'>"+
			"<merchantId>MERCHANT_ID_PLACEHOLDER</merchantId>"+
			"<merchantOrderId>"+id+"</merchantOrderId>"+
			"<merchantOrderTime>"+time+"</merchantOrderTime>"+
			"<orderKey>"+no+"</orderKey>"+
			"<sign>"+remark+"</sign>"+
			"</CpPay>";
			return xmlStr;
	}
	
	/**
	 * 
	 * @param listView
	 * @return 高度
	 */
	 protected int setListViewHeightBasedOnChildren(ListView listView) {
			int height = 0;
			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();

			// With no adapter the layout params are left untouched and 0 is returned.
			if (listAdapter != null) {
				int totalHeight = 0;
				for (int i = 0; i < listAdapter.getCount(); i++) {
					// Each row is created without a convertView and measured with 0, 0, which is
					// the unspecified measure spec, so each row reports its natural height.
					View listItem = listAdapter.getView(i, null, listView);
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}

				ViewGroup.LayoutParams params = listView.getLayoutParams();
				// One divider sits between each pair of rows: 3 rows of 40 px with a 2 px divider
				// give 120 + 2 * 2 = 124. With zero rows, max(0, -1) keeps the divider term at 0,
				// so the height set is 0.
				params.height = totalHeight
						+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

				listView.setLayoutParams(params);
				height = params.height;
			}
			return height;
	}
	 
	 /**
	  * 解析回调xml
	  * @param pXmlStr
	  * @return 包含respCode和respDesc的map
	  * @throws Exception
	  */
	 protected Map<String,Object> getXMLDate(String pXmlStr)throws Exception {
	        // The bytes are handed to the parser declared as UTF-8; malformed XML throws out of
	        // this method, since nothing here catches it.
	        ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(pXmlStr.getBytes());

	        Map<String,Object> map = new HashMap<String,Object>();

	        XmlPullParser pullParser = Xml.newPullParser(); //由android.util.xml创建一个XmlPullParser实例 
	        pullParser.setInput(tInputStringStream, "UTF-8");  //设置输入流 并指明编码方式

	        int eventType = pullParser.getEventType();  

	        while (eventType != XmlPullParser.END_DOCUMENT) 
	        {
	            switch (eventType) 
	            {
	            case XmlPullParser.START_DOCUMENT:
	                   break;
	            case XmlPullParser.START_TAG:
	                // Tag names match ignoring case. nextText reads the element's text and leaves
	                // the parser on the end tag, which the next() call below moves past. A
	                // repeated tag overwrites the earlier value, and a missing tag leaves its key
	                // out of the map, so get() returns null for it.
	                if("respCode".equalsIgnoreCase(pullParser.getName()))
	                {
	                    map.put("respCode", pullParser.nextText());
	                }
	                else if("respDesc".equalsIgnoreCase(pullParser.getName()))
	                {
	                    map.put("respDesc", pullParser.nextText());
	                }
	                break;
	            default:break;
	            }
	            eventType = pullParser.next();
	        }

	        return map;
	 }
}
