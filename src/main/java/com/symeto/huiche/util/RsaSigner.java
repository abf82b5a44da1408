/*
 * Produces a SHA1withRSA signature of a string with a Base64-encoded PKCS#8 RSA private key, and
 * returns the signature Base64-encoded through the package's Base64 helper.
 */
package com.symeto.huiche.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	/**
	 * 用私钥对数据做SHA1WithRSA签名
	 *
	 * @param content
	 *            待签名的数据
	 * @param privateKey
	 *            Base64编码的PKCS8私钥
	 * @return Base64编码的签名，失败时返回null
	 */
	public static String signRsa(String content, String privateKey) {
		String RSA = null;
		try {
			PKCS8EncodedKeySpec keySpecPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey myPrikey = keyf.generatePrivate(keySpecPKCS8);
			Signature sig = Signature.getInstance("SHA1WithRSA");
			sig.initSign(myPrikey);
			// The content is signed as UTF-8 bytes, so the verifier must hash the same encoding.
			sig.update(content.getBytes("UTF-8"));
			byte[] signed = sig.sign();
			RSA = Base64.encode(signed);
		} catch (Exception e) {
			// Any failure, such as a malformed key, is only printed and leaves RSA null.
			e.printStackTrace();
		}

		return RSA;
	}

}
