/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as lowercase hex, two
 * digits per byte. Any failure, such as null input, yields an empty string.
 */
package com.talsaria.fund.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，结果为32位小写十六进制字符串
 */
public class MD5Util {

	public static String getMD5Str(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
