/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as hex text, or null if the
 * digest or the encoding cannot be obtained.
 */
package com.telrador.sds.client.utils;

import java.security.MessageDigest;

/**
 * MD5
 */
public class UtilMD5Encryption {

	/**
	 * 字符串的 MD5 值，32 位小写十六进制
	 */
	public static String getMd5Value(String value) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// The & 0xff step makes the byte unsigned, and %02x keeps leading zeros, so 16
				// bytes always give 32 characters; e.g. byte -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
