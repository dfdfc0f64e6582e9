/*
 * Thin wrapper that forwards text to VersionParser.encrypt with a fixed key, so callers never pass
 * one.
 */
package com.ralridex.cd99dna.android.chy.security;

import com.ralridex.cd99dna.android.chy.crypto.VersionParser;

public class CryptoUtil {
	/** Encrypts text with the app's DES helper under the key "android" that the app's other requests use. */
	public static String encrypt(String text) {
		return VersionParser.encrypt(text, "android");
	}
}
