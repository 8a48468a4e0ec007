// Stand-in for the Wandoujia SDK's com.brarofen.util.Rsa: SHA1withRSA check of a server reply and
// RSA/ECB/PKCS1 encryption, both with a Base64 X.509 public key; signatures and cipher text are Base64.
package com.brarofen.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {

	private static PublicKey publicKey(String key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
	}

	/**
	 * 验签，失败或出错都返回 false
	 */
	public static boolean doCheck(String content, String sign, String key) {
		try {
			Signature s = Signature.getInstance("SHA1WithRSA");
			s.initVerify(publicKey(key));
			s.update(content.getBytes("UTF-8"));
			return s.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			SLog.e("Rsa", e);
			return false;
		}
	}

	public static String encrypt(String content, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey(key));
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
