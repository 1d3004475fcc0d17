/*
 * Callback for deleting a saved login account by its type, account and list index.
 */
package com.talsaria.fund.Iinterface;

public interface ILoginAccount {
	void deleteAccount(String loginType,String logonAccount,int index);
}
