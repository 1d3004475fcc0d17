package com.talsaria.fund.Iinterface;

import java.util.Map;

/**
 * 用户操作方法
 *
 */
public interface IOperate {
	/**
	 * 用户对某一基金进行操作
	 * @param hashMap	基金数据
	 * @param operateType	操作类型
	 */
	public void btnOperate(Map<String, Object> hashMap, String operateType, String operateCode);
}
