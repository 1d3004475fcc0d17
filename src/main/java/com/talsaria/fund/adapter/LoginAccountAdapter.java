/*
 * Lists saved Account entries in a row layout passed in by the caller, showing each account's
 * text. Tapping a row's layout asks the ILoginAccount callback to delete that entry, passing its
 * name, account and position. The dialog is only stored, as a public field for callers.
 */
package com.talsaria.fund.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsaria.fund.Iinterface.ILoginAccount;
import com.talsaria.fund.R;
import com.talsaria.fund.location.Account;

import java.util.List;

public class LoginAccountAdapter extends ArrayAdapter<Account> {

	LayoutInflater vi;
	public Dialog dialog;
	int resource;
	List<Account> list;
	ILoginAccount ilogin;

	public LoginAccountAdapter(Context _context, int resource,
			List<Account> _list, ILoginAccount _ilogin, Dialog _dialog) {
		super(_context, resource, _list);
		vi = LayoutInflater.from(_context);
		this.resource = resource;
		list = _list;
		ilogin = _ilogin;
		dialog = _dialog;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			v = vi.inflate(resource, null);
		}
		TextView name = (TextView) v.findViewById(R.id.tv_login_account_item);

		name.setText(list.get(position).getAccount());
		v.findViewById(R.id.LinearLayout_login_account_item).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The list is read when the row is tapped, at the position captured when
						// the row was last bound.
						ilogin.deleteAccount(list.get(position).getName(),list.get(position).getAccount(), position);					}
				});
		return v;
	}
}
