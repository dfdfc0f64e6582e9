/*
 * Encrypts and decrypts text with a key cut or padded to eight characters. encrypt delegates to
 * DesUtil, while decrypt rebuilds the cipher with DesUtil's IV and Base64-decodes the input.
 */
package com.ralridex.cd99dna.android.chy.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text encryption shared with the server: DES/CBC/PKCS5 as in DesUtil, with the key text cut or
 * padded with NUL to 8 bytes, Base64 text. decrypt inverts encrypt.
 */
public class VersionParser {

	public static String encrypt(String text, String key) {
		try {
			return DesUtil.encryptDes(text, desKey(key));
		} catch (GeneralSecurityException e) {
			// Checked crypto failures become an unchecked exception here, while decrypt lets them
			// propagate.
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts text made by encrypt (spaces ignored); throws on text that is not such a cipher text. */
	public static String decrypt(String text, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(desKey(key).getBytes(), "DES"),
				new IvParameterSpec(DesUtil.initVector));
		// Whitespace, such as line breaks from Base64 wrapping, is stripped before decoding.
		return new String(cipher.doFinal(Base64.decode(text.replaceAll("\\s", ""), Base64.DEFAULT)));
	}

	private static String desKey(String key) {
		// "abc" becomes "abc" plus five NULs; "abcdefghij" becomes "abcdefgh".
		return (key + "\0\0\0\0\0\0\0\0").substring(0, 8);
	}
}
