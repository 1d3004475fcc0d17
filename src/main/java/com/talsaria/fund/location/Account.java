/*
 * Plain serializable record of one account that has logged in: the login method, a masked account
 * for display, the full account and its type. The fixed serialVersionUID keeps stored objects
 * readable as long as the fields stay compatible.
 */
package com.talsaria.fund.location;

import java.io.Serializable;

/**
 * 登录过的账号，序列化保存到应用内部文件
 */
public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//登录方式
	private String account;//显示的账号（脱敏）
	private String allAccount;//完整账号
	private String accountType;//账号类型

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAllAccount() {
		return allAccount;
	}

	public void setAllAccount(String allAccount) {
		this.allAccount = allAccount;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
}
