/*
 * Holds a Triple DES key built once when the class loads, and uses it in decrypt to turn Base64
 * text back into a plain string. encrypt hands its input back unchanged. Both methods are static
 * and share only secretKey.
 */
package com.telrador.kids.base.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CryptoUitl {
	private static Key secretKey;
	private final static String KEY_ALGORITHM = "DESede";
	private final static String CIPHER_ALGORITHM = "DESede/ECB/PKCS5Padding";
	/**
	 * The UTF-8 bytes of this string are the DESede key material. DESedeKeySpec reads the first 24
	 * bytes and throws if there are fewer.
	 */
	private static String key = "REPLACE_WITH_DESEDE_SECRET_KEY";
	private static String charSet = "utf-8";
	static {
		try {
			DESedeKeySpec dks = new DESedeKeySpec(key.getBytes(charSet));
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance(KEY_ALGORITHM);
			secretKey = keyFactory.generateSecret(dks);
		} catch (Exception e) {
			// If the key cannot be built, secretKey stays null. Every later decrypt call then
			// fails inside its own try and returns null.
			e.printStackTrace();
		}
	}
	

	/**
	 * 加密（当前直接返回原文）
	 * 
	 * @param src
	 *            要加密的信息
	 * @return 原字符串
	 */
	public static String encrypt(String src) {
		return src;
	}

	/**
	 * 解密
	 * 
	 * @param src
	 *            要解密的信息
	 * @return 解密后的字符串
	 */
	public static String decrypt(String src) {
		String data = null;
		try {
			if(null != src) {
				// Decoding runs twice. The input is Base64 text of the ciphertext, and the
				// decrypted bytes are themselves Base64 text of the UTF-8 result. Null input, bad
				// Base64, bad padding or a key error all end with null returned.
				byte[] bytesrc = Base64.decode(src.getBytes(), 0);
				Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
				cipher.init(Cipher.DECRYPT_MODE, secretKey);
				byte[] retByte = cipher.doFinal(bytesrc);
				byte[] b = Base64.decode(retByte, 0);
				data = new String(b, charSet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
