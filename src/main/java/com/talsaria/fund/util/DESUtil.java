/*
 * Encrypts a string's UTF-8 bytes with DES in ECB mode with PKCS5 padding, using the key held in
 * the class constant, and returns the ciphertext as uppercase hex. Any failure, including null
 * input, returns an empty string.
 */
package com.talsaria.fund.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（DES/ECB/PKCS5Padding），结果为大写十六进制字符串
 */
public class DESUtil {

	private static final String KEY = "TalsFund";

	public static String encryptDES(String data) {
		try {
			DESKeySpec keySpec = new DESKeySpec(KEY.getBytes("US-ASCII"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
			// Padding rounds the output up to the next multiple of 8 bytes and always adds at
			// least one byte: 5 input bytes give 8 bytes (16 hex digits), and 8 input bytes give
			// 16 (32 digits).
			byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
