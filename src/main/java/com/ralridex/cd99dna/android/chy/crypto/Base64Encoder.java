/*
 * Encodes a byte array as Base64 text with the standard alphabet and '=' padding: each three input
 * bytes become four characters, and a one- or two-byte tail is handled at the end. After every
 * fifteen full groups, that is every 60 output characters, a single space is inserted instead of a
 * line break.
 */
package com.ralridex.cd99dna.android.chy.crypto;

/**
 * 类Base64Encoder.java 使用方式：String e = Base64Encoder.encode(str.getBytes());
 */
public class Base64Encoder {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Translates the specified byte array into Base64 string.
	 * 
	 * @param buf
	 *            the byte array (not null)
	 * @return the translated Base64 string (not null)
	 */
	public static String encode(byte[] buf) {
		int size = buf.length;
		StringBuffer sb = new StringBuffer(buf.length * 3 / 2);
		int end = size - 3;
		int column = 0;
		int i = 0;
		// Runs while at least three bytes remain. An empty array skips the loop and both tail
		// branches, so it gives an empty string.
		while (i <= end) {
			int n = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8) | (buf[i + 2] & 0xFF);

			int mask = 0x3F;
			sb.append(ALPHABET[(n >> 18) & mask]);
			sb.append(ALPHABET[(n >> 12) & mask]);
			sb.append(ALPHABET[(n >> 6) & mask]);
			sb.append(ALPHABET[n & mask]);

			i += 3;
			if (column++ >= 14) // 每15组插入一个空格,去除换行功能
			{
				sb.append(" ");
				column = 0;
			}
		}
		
		if (i == size - 2) {
			int n = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8);
			sb.append(ALPHABET[(n >> 18) & 0x3F]);
			sb.append(ALPHABET[(n >> 12) & 0x3F]);
			sb.append(ALPHABET[(n >> 6) & 0x3F]);
			sb.append("=");
		} else if (i == size - 1) {
			int n = (buf[i] & 0xFF) << 16;
			sb.append(ALPHABET[(n >> 18) & 0x3F]);
			sb.append(ALPHABET[(n >> 12) & 0x3F]);
			sb.append("==");
		}
		return sb.toString();
	}
}
