/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding under a fixed initialization vector,
 * Base64-encodes the result with Base64Encoder, and can also URL-encode it. encryptWithTimestamp
 * appends the current time to the text before encrypting. Two helpers parse a URL and return its
 * host or its query, giving an empty string when the URL is malformed.
 */
package com.ralridex.cd99dna.android.chy.crypto;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
	static byte[] initVector = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
			0x07, 0x08 };
	
	/**
	 * Produces the 14-digit year-to-second timestamp that encryptWithTimestamp appends after a
	 * space.
	 */
	private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * 加密
	 */
	public static String encryptDes(String originalString, String key)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec iv = new IvParameterSpec(initVector);
		// The key bytes, and the plaintext bytes below, come from the platform default charset, so
		// non-ASCII input gives results that depend on that charset.
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
	    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");//使用CBC模式，需要一个向量iv
	    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv); 
	    byte[] encrypted = cipher.doFinal(originalString.getBytes());
	    String rs = Base64Encoder.encode(encrypted);
		return rs;
	}
	public static String encryptDesUrlEncoded(String originalString, String key)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec iv = new IvParameterSpec(initVector);
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
	    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");//使用CBC模式，需要一个向量iv
	    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv); 
	    byte[] encrypted = cipher.doFinal(originalString.getBytes());
	    String rs = Base64Encoder.encode(encrypted);
	    // The Base64 text can hold '+', '/', '=' and the spaces Base64Encoder inserts, so it is
	    // URL-encoded with UTF-8; each space becomes '+'.
	    String ret = URLEncoder.encode(rs, "utf-8");
	    return ret;
	}
    /**
     * DES加密字符串 添加上当前时间
     * 
     * @param data
     *            待加密字符串
     * @return 加密后内容
     */
    public static String encryptWithTimestamp(String data) {
    	try {
    		// Empty or null data is replaced by "0", so the plaintext always has the form "<data>
    		// <timestamp>". Any exception is printed and null is returned.
    		return TextUtils.isEmpty(data)?encryptDesUrlEncoded("0 "+timestampFormat.format(new Date()), "YOUR_KEY")
    				:encryptDesUrlEncoded(data +" "+timestampFormat.format(new Date()), "YOUR_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }
    public static String getHostFromUrl(String url){
    	URL realUrl = null;
		try {
			realUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "";
		}
		return realUrl.getHost();
    }
    public static String getQueryFromUrl(String url){
    	URL realUrl = null;
		try {
			realUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "";
		}
		// URL.getQuery returns null, not an empty string, when the URL has no query part.
		return realUrl.getQuery();
    }
}
