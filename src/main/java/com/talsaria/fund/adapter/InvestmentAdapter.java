/*
 * Binds InvestmentMangeList beans from the manage activity to rows of the layout passed in. Each
 * row shows the bold protocol number, an optional state, the fund name, an amount or a share count
 * chosen by business code, the bank with its last four digits, and the debit day. Weekday labels
 * are loaded once in the constructor and indexed during binding.
 */
package com.talsaria.fund.adapter;

import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.activity.InvestmentManageActivity;
import com.talsaria.fund.bean.InvestmentMangeList;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.tools.Tools;

import java.util.List;

public class InvestmentAdapter extends BaseAdapter {
	InvestmentManageActivity context;
	protected LayoutInflater inflater;
	List<InvestmentMangeList> list;
	int resource;
	String[] week;

	public InvestmentAdapter(InvestmentManageActivity _context,
			List<InvestmentMangeList> _list, int _resource) {
		context = _context;
		inflater = LayoutInflater.from(context);
		list = _list;
		resource = _resource;
		// The pay_date_week array is read once here, so each bind indexes into it without another
		// resource lookup.
		week = context.getResources().getStringArray(R.array.pay_date_week);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(resource, null);
		}
		InvestmentMangeList bean = (InvestmentMangeList) getItem(position);
		TextView title = (TextView) v
				.findViewById(R.id.tv_investment_manage_xybm);
		// Bold style; fake bold on the paint is applied as well.
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title.getPaint().setFakeBoldText(true);
		title.setText(bean.getXybm());
		
		String state = bean.getState();
		// State "H" hides the whole state block; any other state is shown as text through
		// Tools.investmentSate.
		if(state.equals("H")){
			v.findViewById(R.id.ll_investment_manage_item_state).setVisibility(View.GONE);
		}else{
			// a recycled row may have had the state hidden
			v.findViewById(R.id.ll_investment_manage_item_state).setVisibility(View.VISIBLE);
			TextView tv = (TextView) v.findViewById(R.id.tv_investment_manage_protocal_state);
			tv.setText(Tools.investmentSate(context, bean.getState()));
		}

		title = (TextView) v
				.findViewById(R.id.tv_investment_manage_investment_fund);
		title.setText(bean.getFundname());

		TextView tvMoney = (TextView) v.findViewById(R.id.tv_investment_manage_money);
		// ywdm[0] shows an amount in money units and ywdm[1] a share count; for any other code,
		// the money title and value keep their inflated or recycled text.
		if (bean.getYwdm().equals(Constants.ywdm[0])) {
			title = (TextView) v.findViewById(R.id.tv_investment_manage_money_title);
			title.setText(context.getString(R.string.investment_money));
			tvMoney.setText(bean.getApplysum() + context.getString(R.string.unit_money));
		} else if (bean.getYwdm().equals(Constants.ywdm[1])) {
			title = (TextView) v.findViewById(R.id.tv_investment_manage_money_title);
			title.setText(context.getString(R.string.investment_share));
			tvMoney.setText(bean.getApplyshare() + context.getString(R.string.unit_share));
		}

		title = (TextView) v.findViewById(R.id.tv_investment_manage_bank);
		title.setText(Tools.getBankNameWithLast4No(context, bean.getBankname(), bean.getBankacco()));

		title = (TextView) v.findViewById(R.id.tv_investment_manage_debit_date);
		//按月
		if (bean.getCycleunit().equals("0")) {
			// A monthly cycle builds the text as month prefix, then the day number, then the day
			// suffix.
			title.setText(context.getString(R.string.until_month) + bean.getJyrq() + context.getString(R.string.day));
		} else if (bean.getCycleunit().equals("1")) {
			// For a weekly cycle, jyrq is parsed as an integer: 1 reads week[0] and larger values
			// read week[jyrq-2], so 3 reads week[1]. Non-numeric text throws
			// NumberFormatException, and other cycle units leave the text unchanged.
			if (Integer.valueOf(bean.getJyrq()) == 1) {
				title.setText(week[Integer.valueOf(bean.getJyrq()) - 1]);
			} else {
				title.setText(week[Integer.valueOf(bean.getJyrq()) - 2]);
			}
		}

		return v;
	}
	
	@Override  
    public void unregisterDataSetObserver(DataSetObserver observer) {  
        // Null observers are dropped here because the underlying observable throws
        // IllegalArgumentException for a null observer.
        if (observer != null) {  
            super.unregisterDataSetObserver(observer);
        }  
    } 
}
