/*
 * Feeds an expandable list of fund products from a list of groups, each a list of string-keyed
 * maps holding one fund's fields. Child rows show the name, a type icon, a value and a percentage
 * change on a coloured button, plus a date. Tapping a row hands its map to the IOperate callback
 * with the fund_product label. Group headers pick their column captions from the number of groups
 * and, when there is a single group, from its first row's fund type and code. The adapter keeps
 * the caller's list itself, so changes to that list show up on the next bind.
 */
package com.talsaria.fund.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.Iinterface.IOperate;
import com.talsaria.fund.R;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.tools.Tools;

import java.util.HashMap;
import java.util.List;

public class FundExpandableListAdapter extends BaseExpandableListAdapter {

	Context context;
	LayoutInflater inflater;
	List<List<HashMap<String, Object>>> list;
	IOperate io;

	public FundExpandableListAdapter(Context _context,
			List<List<HashMap<String, Object>>> _list, IOperate _io) {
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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			// The view is inflated without a parent, and a recycled convertView is reused as it
			// is, so every widget below is rebound on each call.
			v = inflater.inflate(R.layout.fund_left_child, null);
		}
		final HashMap<String, Object> bean = list.get(groupPosition).get(
				childPosition);
		TextView tv = (TextView) v.findViewById(R.id.tv_fund_left_child_name);
		// Each map must hold PRODUCT_CNAME, FUNDTYPE, BK_PRODUCT and NAV_DATE; calling toString on
		// a missing key throws NullPointerException.
		tv.setText(bean.get("PRODUCT_CNAME").toString());

		String type = bean.get("FUNDTYPE").toString();
		ImageView img = (ImageView) v
				.findViewById(R.id.ImageView_fund_left_child);
		// Types are matched by exact text except the wealth-management label, which only has to be
		// contained in the type; when nothing matches, no background is set on the icon.
		if (type.equals("股票型")) {
			img.setBackgroundResource(R.drawable.fund_product_shares_icon);
		} else if (type.equals("指数型")) {
			img.setBackgroundResource(R.drawable.fund_product_index_icon);
		} else if (type.equals("混合型")) {
			img.setBackgroundResource(R.drawable.fund_product_hybrid_icon);
		} else if (type.equals("QDII")) {
			img.setBackgroundResource(R.drawable.fund_product_qdii_icon);
		} else if (type.equals("债券型")) {
			img.setBackgroundResource(R.drawable.fund_product_bond_icon);
		} else if(type.contains("理财")){
			img.setBackgroundResource(R.drawable.fund_product_short_icon);
		} else if(type.equals(context.getString(R.string.fund_currency_type))){
			img.setBackgroundResource(R.drawable.fund_product_currency_icon);
		}

		TextView value = (TextView) v
				.findViewById(R.id.tv_fund_left_child_value);
		Button rise = (Button) v.findViewById(R.id.btn_fund_left_child);

		String fundcode = bean.get("BK_PRODUCT").toString();
		// There are three display modes. A code equal to FUNDCODE[2] always shows net value and
		// daily change, even for the currency type; the currency type or FUNDCODE[3] shows
		// per-unit income and the seven-day rate; everything else shows net value with "--"
		// placeholders.
		if (fundcode.equals(Constants.FUNDCODE[2])) {
			value.setText(bean.get("NETVALUE").toString());
			String rzdf = bean.get("RZDF").toString();
			if (!TextUtils.isEmpty(rzdf)) {
				// RZDF is scaled by 100 before formatting, so 0.0123 becomes about 1.23 and is
				// then formatted with Constants.NUMBER.
				rzdf = Tools.numberFormat(
						(Float.valueOf(rzdf).floatValue() * 100) + "",
						Constants.NUMBER);
				// The colour is chosen from the formatted text: any minus sign gives green,
				// exactly "0.00" gives neutral, and anything else gives red.
				if (rzdf.contains("-")) {
					rise.setBackgroundResource(R.drawable.fund_list_green_btn);
				} else if (rzdf.equals("0.00")) {
					rise.setBackgroundResource(R.drawable.fund_list_btn);
				} else {
					rise.setBackgroundResource(R.drawable.fund_list_red_btn);
				}
				rise.setText(rzdf + "%");
			} else {
				// An empty change blanks the text but leaves the button's background as it was.
				rise.setText("");
			}
		}
		// 货币型基金及 FUNDCODE[3]
		else if (type.equals(context.getString(R.string.fund_currency_type)) || fundcode.equals(Constants.FUNDCODE[3])) {
			String m = bean.get("M_UNT_INCM").toString();
			// A literal "0" is padded to four decimals so it lines up with formatted incomes.
			if (!TextUtils.isEmpty(m) && m.equals("0")) {
				m = "0.0000";
			}
			value.setText(m);
			// The seven-day rate is also scaled by 100 but uses NUMBER_F, which is why the neutral
			// case below compares against "0.000" rather than "0.00".
			String rzdf = Tools
					.numberFormat(
							(Float.valueOf(bean.get("INCMRATE_OF_7D")
									.toString()).floatValue() * 100) + "",
							Constants.NUMBER_F);
			if (rzdf.contains("-")) {
				rise.setBackgroundResource(R.drawable.fund_list_green_btn);
			} else if (rzdf.equals("0.000")) {
				rise.setBackgroundResource(R.drawable.fund_list_btn);
			} else {
				rise.setBackgroundResource(R.drawable.fund_list_red_btn);
			}
			rise.setText(rzdf + "%");
		} else {
			String NetValue = bean.get("NETVALUE").toString();
			// An empty net value shows "--" instead of blank text.
			if (TextUtils.isEmpty(NetValue)) {
				value.setText("--");
			} else {
				value.setText(NetValue);
			}
			String rzdf = bean.get("RZDF").toString();
			if (!TextUtils.isEmpty(rzdf)) {
				rzdf = Tools.numberFormat(
						(Float.valueOf(rzdf).floatValue() * 100) + "",
						Constants.NUMBER);
				if (rzdf.contains("-")) {
					rise.setBackgroundResource(R.drawable.fund_list_green_btn);
				} else if (rzdf.equals("0.00")) {
					rise.setBackgroundResource(R.drawable.fund_list_btn);
				} else {
					rise.setBackgroundResource(R.drawable.fund_list_red_btn);
				}
				rise.setText(rzdf + "%");
			} else {
				rise.setText("--");
			}
		}

		tv = (TextView) v.findViewById(R.id.tv_fund_left_child_date);
		tv.setText(bean.get("NAV_DATE").toString());

		// A new listener is attached on each bind and captures this row's map, so a recycled view
		// reports the row it currently shows.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				io.btnOperate(bean, context.getString(R.string.fund_product), "");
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			v = inflater.inflate(R.layout.fund_left_group, null);
		}
		TextView income = (TextView) v
				.findViewById(R.id.tv_fund_left_group_income);
		TextView value = (TextView) v
				.findViewById(R.id.tv_fund_left_group_value);
		// With two groups, group 0 gets the net-value captions and group 1 the income captions.
		// With any count other than one or two, the captions are left as inflated or recycled.
		if (list.size() == 2) {
			if (groupPosition == 0) {
				value.setText(context.getString(R.string.value));
				income.setText(context.getString(R.string.fund_right_tab_item_netRise));
			} else {
				value.setText(context.getString(R.string.large_income_str));
				income.setText(context.getString(R.string.income));
			}
		} else if (list.size() == 1) {
			// This needs the single group to have at least one child; an empty group makes get(0)
			// throw IndexOutOfBoundsException.
			HashMap<String, Object> map = list.get(groupPosition).get(0);

			String type = map.get("FUNDTYPE").toString();
			// 基金代码
			String code = map.get("BK_PRODUCT").toString();
			// These mirror the child-row rules: FUNDCODE[2] keeps net-value captions for a
			// currency fund, and FUNDCODE[3] gives income captions to a non-currency fund.
			if (type.equals(context.getString(R.string.fund_currency_type))) {
				if (code.equals(Constants.FUNDCODE[2])) {
					value.setText(context.getString(R.string.value));
					income.setText(context.getString(R.string.fund_right_tab_item_netRise));
				} else {
					value.setText(context.getString(R.string.large_income_str));
					income.setText(context.getString(R.string.income));
				}
			} else {
				if (code.equals(Constants.FUNDCODE[3])) {
					value.setText(context.getString(R.string.large_income_str));
					income.setText(context.getString(R.string.income));
				} else {
					value.setText(context.getString(R.string.value));
					income.setText(context.getString(R.string.fund_right_tab_item_netRise));
				}
			}
		}
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are plain positions, not tied to the data, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
