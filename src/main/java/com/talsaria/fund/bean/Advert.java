/*
 * Holds the home-page advert reply. There is a top-level code and message and a result list of
 * Advert entries. MyBannerAdapter reads the link, fund code, type and title of the entry matching
 * a clicked image, and imageUrl holds the picture's address. Every value is kept as a string.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 首页广告
 */
public class Advert {
	private String code;
	private String message;
	/**
	 * The elements are the same class as the wrapper, matched to banner images by index.
	 */
	List<Advert> result;
	private String imageUrl;//图片地址
	private String linkUrl;//详情页地址
	private String fundcode;//基金代码
	/**
	 * Stored as text with no check of its value; MyBannerAdapter sends a null value on as "0".
	 */
	private String skType;//类型 0/1/2/3
	private String title;//标题

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<Advert> getResult() {
		return result;
	}

	public void setResult(List<Advert> result) {
		this.result = result;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public String getSkType() {
		return skType;
	}

	public void setSkType(String skType) {
		this.skType = skType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
