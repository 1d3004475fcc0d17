/*
 * Feeds an ExpandableListView from a list of Faq beans. Each entry is a group row showing its
 * 1-based number, its question and an arrow that follows the expanded state. Each group has
 * exactly one child, which shows the answer. Rows are inflated only when no view is offered for
 * reuse, ids are plain positions, and hasStableIds reports false.
 */
package com.talsaria.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.bean.Faq;

import java.util.List;

/**
 * 常见问题:每组一个问题,子项为答案
 */
public class FAQAdapter extends BaseExpandableListAdapter {
	private List<Faq> list;
	private Context context;

	public FAQAdapter(List<Faq> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups; the other methods index the list directly, so they rely
		// on it being non-null whenever groups exist.
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because the answer is the only child.
		return list.get(groupPosition).getAnswer();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row keeps its old contents, so every field is rewritten each time; the number
		// shown is position plus one, so group 0 reads 1.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.faq_group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.faq_seq)).setText(String.valueOf(groupPosition + 1));
		((TextView) convertView.findViewById(R.id.faq_title)).setText(list.get(groupPosition).getQuestion());
		// 展开时显示收起箭头
		((ImageView) convertView.findViewById(R.id.faq_arrow))
				.setImageResource(isExpanded ? R.drawable.arrow_collapse : R.drawable.arrow_expand);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// As with group rows, inflation happens only when there is nothing to reuse, and the
		// answer text is always set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.faq_child_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_faq_detail)).setText(list.get(groupPosition).getAnswer());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as selectable so that taps on an answer row reach the list's child-click
		// handling.
		return true;
	}
}
