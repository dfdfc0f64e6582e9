// Part of the stand-in back end (see StubServer): reads the "key" parameter the app makes with
// DesUtil.encryptWithTimestamp (DES/CBC, the app's key and IV, "<user or 0> yyyyMMddHHmmss", Base64, URL-encoded).
// That is the protocol; the result is checked by encrypting it again with the app's own DesUtil.
package server;

import com.ralridex.cd99dna.android.chy.crypto.DesUtil;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Keys {
	static final String DES_KEY = "YOUR_KEY";
	private static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};

	private Keys() {}

	/** The plain text of a key ("<user> <yyyyMMddHHmmss>"), or null if it is not one the app made. */
	public static String decode(String key) {
		try {
			String b64 = key.contains("%") ? URLDecoder.decode(key, "UTF-8") : key; // still URL-encoded once more by some clients
			Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(), "DES"), new IvParameterSpec(IV));
			String plain = new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
			return DesUtil.encryptDes(plain, DES_KEY).replace(" ", "").equals(b64.replaceAll("\\s", "")) ? plain : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The user part of a key ("0" when the app had none), or null if the key is not valid. */
	public static String user(String key) {
		String plain = decode(key);
		return plain == null ? null : plain.substring(0, Math.max(0, plain.lastIndexOf(' ')));
	}
}
