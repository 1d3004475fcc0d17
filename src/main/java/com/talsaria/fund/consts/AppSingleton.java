/*
 * Holds one shared instance that carries data from one screen to a later one: the user, two asset
 * lists, sell and purchase applications, order info, a generic map, trade confirmation and query
 * results, and fixed-investment records. getInstance creates the instance on its first call and
 * returns that same object afterwards. Each field is a plain reference set by one caller and read
 * by another. No field is copied, and each keeps its value until it is set again.
 */
package com.talsaria.fund.consts;

import android.content.Context;

import com.talsaria.fund.bean.ChangeInvestment;
import com.talsaria.fund.bean.InvestmentMangeList;
import com.talsaria.fund.bean.MyAsset;
import com.talsaria.fund.bean.OrderInfo;
import com.talsaria.fund.bean.PurchaseApply;
import com.talsaria.fund.bean.QueryTransFundResList;
import com.talsaria.fund.bean.SellApply;
import com.talsaria.fund.bean.TrandingConfim;
import com.talsaria.fund.bean.User;

import java.util.List;
import java.util.Map;

public class AppSingleton {
	
/**
 * Stays null until the first getInstance call creates the instance.
 */
static AppSingleton singleton;
	
	/**
	 * Overwritten with the argument on every getInstance call, even when the instance already
	 * exists, so it holds the Context from the most recent caller.
	 */
	static Context context;
	
	/**
	 * The null check runs only before the first creation, so every call after that returns the
	 * same object.
	 */
	public static AppSingleton getInstance(Context _context){
		context = _context;
		if(singleton == null){
			singleton = new AppSingleton();
		}
		return singleton;
	}
	/**
	 * Kept separate from myAssetList, so each of the two lists can be set and read on its own.
	 */
	List<MyAsset> allAsset;
	
	public List<MyAsset> getAllAsset() {
		return allAsset;
	}
	
	public void setAllAsset(List<MyAsset> allAsset) {
		this.allAsset = allAsset;
	}

	User user;
	
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	SellApply sellApply;

	public SellApply getSellApply() {
		return sellApply;
	}

	public void setSellApply(SellApply sellApply) {
		this.sellApply = sellApply;
	}
	
	PurchaseApply apply;
	
	
	public PurchaseApply getApply() {
		return apply;
	}

	public void setApply(PurchaseApply apply) {
		this.apply = apply;
	}

	OrderInfo orderInfo;
	
	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
	
	/**
	 * Values are typed as Object, so readers must cast each entry to the type the writer stored.
	 */
	Map<String,Object> map;
	
	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
	
	List<MyAsset> myAssetList;
	
	public List<MyAsset> getMyAssetList() {
		return myAssetList;
	}

	public void setMyAssetList(List<MyAsset> myAssetList) {
		this.myAssetList = myAssetList;
	}
	
	TrandingConfim tradingConfim;

	public TrandingConfim getTradingConfim() {
		return tradingConfim;
	}

	public void setTradingConfim(TrandingConfim tradingConfim) {
		this.tradingConfim = tradingConfim;
	}
	
	QueryTransFundResList tradingApply;
	
	public QueryTransFundResList getTradingApply() {
		return tradingApply;
	}

	public void setTradingApply(QueryTransFundResList tradingApply) {
		this.tradingApply = tradingApply;
	}
	
	ChangeInvestment changeInvestment;
	
	public ChangeInvestment getChangeInvestment() {
		return changeInvestment;
	}

	public void setChangeInvestment(ChangeInvestment changeInvestment) {
		this.changeInvestment = changeInvestment;
	}
	
	InvestmentMangeList investmentList;
	
	public InvestmentMangeList getInvestmentList() {
		return investmentList;
	}

	public void setInvestmentList(InvestmentMangeList investmentList) {
		this.investmentList = investmentList;
	}
}
