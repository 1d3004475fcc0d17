/*
 * Contract for a scrolling wheel's data source: item views by index with view reuse, a blank view
 * for empty slots, an item count, and change observers.
 */
package com.talsaria.fund.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 增加滚动器Adapter接口
 * 
 */
public interface WheelViewAdapter {
	
    View getItem(int index, View convertView, ViewGroup parent);// 取得内容实例item
    
    View getEmptyItem(View convertView, ViewGroup parent);// 取得空白实例空白item

    void registerDataSetObserver(DataSetObserver observer);// 注册一个观察这个适配器的观察者
    
    void unregisterDataSetObserver(DataSetObserver observer);// 注销一个观察适配的观察者。
    
    int getItemsCount();// 取得item的count
}
