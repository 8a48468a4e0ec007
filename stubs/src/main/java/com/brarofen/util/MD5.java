// Stand-in for the Wandoujia SDK's com.brarofen.util.MD5: MD5 of the UTF-8 bytes as 32 lower-case hex digits,
// and the request signature md5(content + key).
package com.brarofen.util;

import java.security.MessageDigest;

public class MD5 {

	public static String get(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 用密钥给请求内容签名
	 */
	public static String sign(String content, String key) {
		return get(content + key);
	}
}
