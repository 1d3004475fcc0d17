/*
 * Base for wheel adapters that draw each item as a TextView. Subclasses provide the item count and
 * getItemText; getItem and getEmptyItem reuse an offered TextView or build a centred, black, 18sp
 * one. The class also holds a lazily created list of DataSetObserver objects, and
 * notifyDataChangedEvent and notifyDataInvalidatedEvent call every registered observer in the
 * order it was registered.
 */
package com.talsaria.fund.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚动器文字Adapter的基类,每一项是一个居中的TextView
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** 文字颜色 */
	private static final int TEXT_COLOR = Color.BLACK;
	/** 文字大小(sp) */
	private static final int TEXT_SIZE = 18;

	protected Context context;
	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 取得第index项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indexes outside 0 to count-1, including negative ones, return null rather than a view; a
		// null text is shown as an empty string.
		if (index >= 0 && index < getItemsCount()) {
			TextView textView = getTextView(convertView);
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			return textView;
		}
		return null;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView);
		textView.setText("");
		return textView;
	}

	/**
	 * Any convertView that is a TextView is reused as it stands, keeping whatever colour and size
	 * it already has; anything else, including null, is dropped and a new view is built.
	 */
	private TextView getTextView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView textView = new TextView(context);
		// 复用时 setText 要查看布局参数
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(TEXT_COLOR);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created on the first registration. Registering the same observer twice adds
		// it twice, so it is notified twice; each unregister call removes one copy.
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	/**
	 * 通知数据已改变
	 */
	protected void notifyDataChangedEvent() {
		// If no observer was ever registered, the list is still null and nothing is called.
		if (datasetObservers != null) {
			for (DataSetObserver observer : datasetObservers) {
				observer.onChanged();
			}
		}
	}

	/**
	 * 通知数据已失效
	 */
	protected void notifyDataInvalidatedEvent() {
		if (datasetObservers != null) {
			for (DataSetObserver observer : datasetObservers) {
				observer.onInvalidated();
			}
		}
	}
}
