/*
 * Builds an addressed command from the tag's own UID, so only that tag answers, and sends it over
 * NfcV.
 */
package nfc.nfcv;

import android.nfc.TagLostException;
import android.nfc.tech.NfcV;

import com.ralridex.cd99dna.android.chy.HexUtil;

import java.io.IOException;

/**
 * ISO 15693 "read single block" over NfcV.transceive. Returns the block's bytes as hex, "LOST" when
 * the tag has left the field, or null when the tag answers with an error.
 */
public class NfcVBlockReader {

	public static String readBlock(NfcV nfcv, int blockIndex) {
		byte[] uid = nfcv.getTag().getId();
		byte[] cmd = new byte[3 + uid.length];
		cmd[0] = 0x22; // addressed, high data rate
		cmd[1] = 0x20; // read single block
		System.arraycopy(uid, 0, cmd, 2, uid.length);
		// The index is cast to one byte, so only 0 to 255 address distinct blocks and 256 wraps to
		// 0.
		cmd[cmd.length - 1] = (byte) blockIndex;
		try {
			// The method connects only when needed and never closes, so the connection stays with
			// the caller.
			if (!nfcv.isConnected())
				nfcv.connect();
			byte[] reply = nfcv.transceive(cmd);
			// A set bit 0 in the flags byte means an error. A valid reply needs the flags byte
			// plus at least one data byte.
			if (reply == null || reply.length < 2 || (reply[0] & 0x01) != 0)
				return null;
			// Skips the flags byte and hex-encodes the rest.
			return HexUtil.bytesToHex(reply, 1, reply.length - 1);
		} catch (TagLostException e) {
			return "LOST";
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
