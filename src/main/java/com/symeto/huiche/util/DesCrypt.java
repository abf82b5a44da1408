/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns the ciphertext as Base64
 * without line breaks.
 */
package com.symeto.huiche.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCrypt {

	private static byte[] iv={1, 2, 3, 4, 5, 6, 7, 8};

	/**
	 *
	 * @param encryptString
	 *            待加密字符串
	 * @param encryptKey
	 *            des密匙，8字节
	 * @return des加密后编码的字符串
	 */
	public static String desEncrypt(String encryptString, String encryptKey) {
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		// The key and the plaintext bytes both use the platform default charset.
		SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
		byte[] encryptedData = null;
		try {
			// 获取DES Cipher 对象 指定加密算法 工作模式  填充方式
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			encryptedData = cipher.doFinal(encryptString.getBytes());
		} catch (Exception e) {
			// Any failure in cipher setup or encryption is rethrown unchecked.
			throw new RuntimeException(e);

		}
		return new String(Base64.encode(encryptedData, Base64.NO_WRAP));
	}

}
