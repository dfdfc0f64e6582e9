/*
 * Gives initial capitals for Chinese text. Each character's two GB2312 bytes form a code that is
 * placed among the BOUNDS ranges, which selects a letter of LETTERS; ASCII is upper-cased and
 * anything else passes unchanged.
 */
package com.ralridex.cd99dna.android.chy.contact;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母 (按 GB2312 编码区间), 通讯录按字母分组用.
 */
public class PinyinHelper {

	private static final Charset GB2312 = Charset.forName("GB2312");
	private static final int[] BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/** 每个字的拼音首字母连成的串; 非汉字原样保留 */
	public static String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			sb.append((char) firstLetterCode(c));
		}
		return sb.toString();
	}

	/** 一个字的拼音首字母 (大写) 的字符码; 不是汉字时返回该字符本身 (字母转大写) */
	public static int firstLetterCode(char c) {
		if (c < 0x80) {
			return Character.toUpperCase(c);
		}
		byte[] b = String.valueOf(c).getBytes(GB2312);
		if (b.length < 2) {
			return c;
		}
		// Builds a big-endian code; the loop takes the highest index whose bound is at or below
		// it, as long as it is under the last bound.
		int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
		for (int i = LETTERS.length() - 1; i >= 0; i--) {
			if (code >= BOUNDS[i] && code < BOUNDS[BOUNDS.length - 1]) {
				return LETTERS.charAt(i);
			}
		}
		return c;
	}
}
