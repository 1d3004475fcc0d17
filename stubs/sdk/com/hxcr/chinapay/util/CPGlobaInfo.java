package com.hxcr.chinapay.util;

/**
 * Stand-in for the ChinaPay payment plug-in's CPGlobaInfo: init() clears the last payment's result.
 */
public class CPGlobaInfo {

	public static void init() {
		Utils.payResult = null;
	}
}
