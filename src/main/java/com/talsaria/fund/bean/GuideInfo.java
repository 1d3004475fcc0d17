/*
 * A tree node holding opt and text strings; each new node starts with an empty, mutable child
 * list.
 */
package com.talsaria.fund.bean;

import java.util.ArrayList;
import java.util.List;

public class GuideInfo {
	public String opt;
	public String text;
	public List<GuideInfo> childs;
	public GuideInfo(String opt, String text) {
		this.opt = opt;
		this.text = text;
		childs = new ArrayList<GuideInfo>();
	}
}
