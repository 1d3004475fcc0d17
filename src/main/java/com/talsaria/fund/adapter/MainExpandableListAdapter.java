/*
 * Shows products in titled groups. Each group header takes its text from the "title" key of the
 * group's first map, and each child row shows the product name and two income rates as
 * percentages. The row's button and the row itself both report the same map to IOperate, with "0"
 * for the button and "1" for the row.
 */
package com.talsaria.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talsaria.fund.Iinterface.IOperate;
import com.talsaria.fund.R;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.tools.Tools;

import java.util.HashMap;
import java.util.List;

public class MainExpandableListAdapter extends BaseExpandableListAdapter {

	Context context;
	LayoutInflater inflater;
	List<List<HashMap<String, Object>>> list;
	IOperate io;

	public MainExpandableListAdapter(Context _context, IOperate _io, List<List<HashMap<String, Object>>> _list) {
		context = _context;
		inflater = LayoutInflater.from(context);
		list = _list;
		io = _io;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			v = inflater.inflate(R.layout.main_item, null);
		}
		// Missing keys or unformattable numbers are caught and printed, so a row may keep earlier
		// or recycled text while its listeners are still attached.
		try {
			TextView tv = (TextView) v.findViewById(R.id.tv_main_item_name);
			tv.setText(list.get(groupPosition).get(childPosition).get("PRODUCT_CNAME").toString());
			tv = (TextView) v.findViewById(R.id.tv_main_item_oneMonth);
			// The rates are not scaled by 100 before "%" is appended, so they are taken to be
			// percentages already.
			tv.setText(Tools.numberFormat(list.get(groupPosition).get(childPosition).get("INCOME_RATE_3M").toString(), Constants.NUMBER) + "%");

			tv = (TextView) v.findViewById(R.id.tv_main_item);
			tv.setText(Tools.numberFormat(list.get(groupPosition).get(childPosition).get("INCOME_RATE_YTD").toString(), Constants.NUMBER) + "%");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both listeners look the map up by position when tapped, not when bound.
		v.findViewById(R.id.btn_main_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				io.btnOperate(list.get(groupPosition).get(childPosition), "0", "");
			}
		});
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				io.btnOperate(list.get(groupPosition).get(childPosition), "1", "");
			}
		});
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			v = inflater.inflate(R.layout.main_item_group, null);
		}
		TextView tv = (TextView) v.findViewById(R.id.tv_main_item_group);
		// An empty group, or a first map without "title", throws here, and nothing catches it.
		tv.setText(list.get(groupPosition).get(0).get("title").toString());
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
