/*
 * Static helpers that turn a string into Base64 text and back, each building a fresh Cipher and
 * deriving the key from the token through key(). Both directions must use the same token. Any
 * failure, including a null token or bad Base64, surfaces as IllegalStateException.
 */
package com.calrofen.customer.util.security;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 表单字段加密：AES/ECB/PKCS5Padding，密钥为服务器下发token的MD5，密文Base64编码
 */
public class Crypt {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encrypt(String plain, String token) {
		// Only encrypt passes null through; decrypt has no such check.
		if (plain == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key(token));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String secret, String token) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key(token));
			return new String(cipher.doFinal(Base64.decode(secret, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static SecretKeySpec key(String token) throws Exception {
		// The digest is always 16 bytes, so the key length is fixed whatever the token's length.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(token.getBytes("UTF-8"));
		return new SecretKeySpec(md5, "AES");
	}
}
