/*
 * Defines the server endpoint URLs. Each one is SERVER_BASE_URL followed by a path, so every
 * request goes to the same host under the "web_new/" prefix. Changing the base moves every
 * endpoint at once. The path's first segment sorts the endpoints into groups: pub/, query/,
 * trans/, userbank/, valuavgr/, risk/, user/create/, conver/, advert/ and wap/. Some endpoints
 * with related purposes still sit in different groups. For example, FUND_PRODUCT uses query/ while
 * DETAIL uses pub/, so check the full path before reusing a constant.
 */
package com.talsaria.fund.consts;

public class InterfaceAddress {
	/**  正式环境 */
	public static final boolean isProduct = true;
	/*正式环境*/
	public static final String SERVER_BASE_URL = "https://trade.fund.example/web_new/";

	/**提示文案*/
	public static final String TIP = "";

	/**首页*/
	public static String HOME = SERVER_BASE_URL+"fund/queryHomePage";
	
	/**
	 * 闪屏页
	 */
	// 版本检测
	public static final String VERSION_CHECK = SERVER_BASE_URL+"pub/queryClientVersion";
	/**
	 * Unlike VERSION_CHECK above it, this field is not final. It resolves to the base followed by
	 * "advert/searchAdvertNew". ABOUT uses "advert/searchAdvert", which is a separate path.
	 */
	public static String BANNER =SERVER_BASE_URL+"advert/searchAdvertNew";
	/*发送短信*/
	public static final String REGISTER_CODE = SERVER_BASE_URL+"pub/accountRequest";
	/*注册*/
	public static final String REGISTER = SERVER_BASE_URL+"pub/accountVerification";
	/*登录*/
	public static final String LOGIN = SERVER_BASE_URL+"pub/appLogin";
	/*登录密码校验*/
	public static final String CHECK_LOGDIN_PASSWROD = SERVER_BASE_URL+"pub/auth";
	/*设置登录密码*/
	public static final String SETTING_LOGINPSD = SERVER_BASE_URL+"pub/CreateUser";
	/*重置密码*/
	public static final String PASSWORD_RETRIEVE = SERVER_BASE_URL+"pub/resetPasswordRequest";
    /*重置密码申请*/
	public static final String PASSWORD_RETRIEVE_CODE = SERVER_BASE_URL+"pub/resetPassword";
	/*登陆验证图片*/
	public static final String LOGIN_CODE = SERVER_BASE_URL+"pub/captcha";
	/*退出*/
	public static final String EXIT = SERVER_BASE_URL+"pub/logout";

    /*获取用户信息*/
	public static String MYACCOUNT = SERVER_BASE_URL+"user/getUserData";
	/*持有资产*/
	public static final String MY_ASSET = SERVER_BASE_URL+"query/queryRetainShare";
	/*资产总值*/
	public static final String MY_ASSET_VALUE = SERVER_BASE_URL+"query/queryTotalData";
	/*账户信息*/
	public static String USER = SERVER_BASE_URL+"query/queryUserInfo";
	/*亏损收益*/
	public static String MY_ASSET_LOSS = SERVER_BASE_URL+"query/customerProfitLoss";
	/*已销售基金目录*/
	public static String SELL = SERVER_BASE_URL+"query/sharequery";
	/*基金详细信息*/
	public static final String DETAIL = SERVER_BASE_URL+"pub/queryFundManager";
	/**修改登录密码*/
	public static String CHANGE_PASSWORD = SERVER_BASE_URL + "pub/modifyPassword";
	/**修改基金资料*/
	public static String CHANGE = SERVER_BASE_URL + "pub/modifyUserInfo";
	/*我的银行卡*/
	public static String MY_BANK = SERVER_BASE_URL + "userbank/queryUserBankList";
	/*银行卡背景图片*/
	public static String BANK_ICON = SERVER_BASE_URL + "pub/getBankImage";
	/**删除银护银行卡*/
	public static String DELETE_BANK = SERVER_BASE_URL + "userbank/delUserBank";
	/**添加银护银行卡-银行列表*/
	public static String ADD_BANK_LIST = SERVER_BASE_URL + "userbank/queryUserBankAddList";
	/**添加银护银行卡-第一步*/
	public static String ADD_BANK_NEXT = SERVER_BASE_URL + "userbank/addUserBankOne";
	/**添加银护银行卡-第二步*/
	public static String ADD_BANK_NEXT2 = SERVER_BASE_URL + "userbank/addUserBankTwo";
	/**添加银护银行卡-第三步*/
	public static String ADD_BANK_NEXT3 = SERVER_BASE_URL + "userbank/addUserBankThree";
	/**绑定手机号验证*/
	public static String BINDING_MOBILE = SERVER_BASE_URL + "pub/binding";
	/**平台优化建议*/
	public static final String FEED_BACK = SERVER_BASE_URL+"wap/feedBack";
	/**公告*/
	public static final String NOTICE = SERVER_BASE_URL+"wap/getNotice";
	/**常见问题*/
	public static final String FAQ = SERVER_BASE_URL+"pub/findQuestions";
	/**关于一户通*/
	public static final String ABOUT = SERVER_BASE_URL+"advert/searchAdvert";
	
	/**在线交易*/
	/*查询我的申购详情*/
	public static final String TRANS_FUND = SERVER_BASE_URL+"trans/queryBuyFund";
	/*下个工作日*/
	public static final String NEXT_DATE = SERVER_BASE_URL+"pub/queryNextworkdate";
	/*查询我的赎回*/
	public static final String FUND_SELL_QUERY = SERVER_BASE_URL+"trans/queryUserFundInfo";
	/* 查询基金产品详情 */
	public static final String FUND_PRODUCT = SERVER_BASE_URL+"query/queryFundDetails";
	/* 查询基金产品详情 */
	public static final String FUND_PRODUCT1 = SERVER_BASE_URL+"query/queryFundDetails2";
	/*基金申购*/
	public static final String BUY_FUND = SERVER_BASE_URL+"trans/buyFund";
	/*基金申购验证*/
	public static final String FILL_MONEY_VERFICATION = SERVER_BASE_URL+"trans/vaildbuyFund";
	/*查看购买时需查费率*/
	public static final String PURCHASE_FEE = SERVER_BASE_URL+"query/queryTradeFare";
	/*买入详情*/
	public static final String PURCHASE_DETAIL = SERVER_BASE_URL+"query/queryFundMarket";
	/**最近三十日净值（七日年化）*/
	public static final String NEW_PURCHASE = SERVER_BASE_URL+"pub/netvaluequery";
	/**盛利宝赎回申请查询 */
	public static final String SELL_APPLY = SERVER_BASE_URL+"query/queryCanSaleToShengLiBao";
	/*赎回*/
	public static final String FUND_SELL = SERVER_BASE_URL+"trans/saleFund";
	/*提现*/
	public static final String DRAW_APPLY = SERVER_BASE_URL+"trans/drawApply";
	/*查询我的预约交易列表 */
	public static final String SHORT_TERM_SELL_LIST = SERVER_BASE_URL+"trans/queryShortFund";
	/*定点赎回申请*/
	public static final String SHORT_TERM_POINT_APPLY = SERVER_BASE_URL+"trans/tradeAppointredeem";
	/* 月&七日基金查询 */
	public static final String FUND_CASH = SERVER_BASE_URL+"query/queryCashMoney";
	/*工作日*/
	public static final String WORK_DATE = SERVER_BASE_URL+"pub/workdatequery";
	/*交易查询*/
	public static final String TRADING = SERVER_BASE_URL+"query/queryTransFundRes";
	/*交易详情查询*/
	public static final String TRADING_INSTEAD_APPLY = SERVER_BASE_URL+"query/queryTradeDetails";
	/*分红查询*/
	public static final String TRADING_DIVIDEN = SERVER_BASE_URL+"query/queryBonus";
	/**查询分红方式	 */	
		public static final String TRADING_INSTEAD_DIVIDEN = SERVER_BASE_URL+"query/queryDividendEvident";
	/*银护审核*/
	public static final String ICBC_VERIFY = SERVER_BASE_URL+"userbank/icbcVerify";
	/**查询可以申购理财定投的基金 */
	public static final String CHECK_INVESTMENT = SERVER_BASE_URL
			+ "valuavgr/getCanValuavgrAndConverFund";
	/** 查询能申购定投的基金信息 */
	public static final String INVESTMENT_FUNDNAME = SERVER_BASE_URL
			+ "valuavgr/searchCanValuavgrFundsList";
	/** 创建理财定投 */
	public static final String NEW_INVESTMENT = SERVER_BASE_URL
			+ "valuavgr/valuTrade";
	/** 创建理财定投转账申请*/
	public static final String NEW_INVESTMENT_TRANFER = SERVER_BASE_URL
			+ "valuavgr/fixTradeTransferRequest";
	/** 理财定投操作修改/终止*/
	public static final String CHANGE_INVESTMENT = SERVER_BASE_URL
			+ "valuavgr/tradeChange";
	/** 查询我的理财定投 */
	public static final String INVESTMENT = SERVER_BASE_URL
			+ "valuavgr/searchValuavgrList";
	/**查询风险承受等级问题*/
	public static final String RISK_QUEST = SERVER_BASE_URL + "risk/queryRisk";
	/**查询风险承受等级问题提交*/
	public static final String RISK_QUEST_SUBMIT = SERVER_BASE_URL + "risk/updateRisk";
	/**风险等级匹配*/
	public static final String RISK = SERVER_BASE_URL + "risk/matchRisk";
	/**交易确认*/
	public static final String TRADING_COMFIRM = SERVER_BASE_URL + "query/queryTradeConfirm";
	/**根据订单号查询是否可购买*/
	public static final String QUERY_BY_ORDER = SERVER_BASE_URL + "trans/queryBuyOrder";
	
	/**变更功能*/
	/**免开户*/
	public static final String FREE_ACCOUNT = SERVER_BASE_URL + "user/create/valid_userinfo";
    /**免开户银行列表*/
	public static final String FREE_ACCOUNT_BANK = SERVER_BASE_URL + "pub/findSiniteBankList";
	/**免开户创建账户*/
	public static final String FREE_ACCOUNT_PASSWORD = SERVER_BASE_URL + "user/create/entry_passwd";
	/**免开户验证短信*/
	public static final String FREE_ACCOUNT_SMS = SERVER_BASE_URL + "user/create/valid_sms";
	/**sdk状态查询*/
	public static final String SDKQuery = SERVER_BASE_URL + "user/create/query_result";
	/**三方服务基金详情转入*/
	public static final String TRANS = SERVER_BASE_URL + "conver/converFund";
	/**联通基金详情转入条目*/
	public static final String QUERY_TRANS = SERVER_BASE_URL + "conver/queryAvailableTransferFundList";
	/**盛利宝申购基金*/
	public static final String FUND_TRANDING_PURCHASE = SERVER_BASE_URL + "query/queryPreApplyParam";
	/**可申购盛利宝*/
	public static final String PURCHASE_APPLY_SHENGLIBAO = SERVER_BASE_URL + "query/queryCanBuyFromShengLiBaoBankList";
}
