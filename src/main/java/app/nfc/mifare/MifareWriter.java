/*
 * Writes one hex-encoded block to a MIFARE Classic tag. Both methods connect, try the sector's
 * default key A first, and fall back to a second key A: a fixed array in writeBlockWithDefaultKey
 * and the caller's key in writeBlockWithKeys. On success they write the block, and they always try
 * to close the tag. Nothing is returned; outcomes are only printed, and the static fields keep the
 * last authentication results.
 */
package app.nfc.mifare;

import android.content.Intent;
import android.nfc.tech.MifareClassic;

import com.ralridex.cd99dna.android.chy.HexUtil;

import java.io.IOException;

public class MifareWriter {
	private static boolean keyAValid = false;
	private static boolean keyBValid = false;
	private static boolean defaultKeyValid;
	private static String payload;

	/**
	 * 先用默认KeyA认证，失败时用新的KeyA认证，然后改写Mifare block
	 * 
	 * @param intent
	 * @param blockIndex
	 * @param data
	 * @param mfc
	 */

	public static void writeBlockWithDefaultKey(Intent intent, final int blockIndex,
			String data, MifareClassic mfc) {

		// 新的KeyA、KeyB、Access Bits
		byte[] newKeyA = { 0, 0, 0, 0, 0, 0 };
		byte[] newKeyB = { 0, 0, 0, 0, 0, 0 };
		byte[] newAccessBits = { (byte) 0xFF, (byte) 0x07, (byte) 0x80, (byte) 0x69};
		
		System.out.println("keyA is ::" + newKeyA +", keyA的长度是：  "+ newKeyA.length);
		int sector = mfc.blockToSector(blockIndex);

		// 将KeyA、AccessBits、KeyB连接起来
		byte[] infoData = new byte[16];
		System.arraycopy(newKeyA, 0, infoData, 0, newKeyA.length);
		System.arraycopy(newAccessBits, 0, infoData, newKeyA.length,
				newAccessBits.length);
		System.arraycopy(newKeyB, 0, infoData, newKeyA.length
				+ newAccessBits.length, newKeyB.length);

		// MifareClassic.writeBlock expects exactly 16 bytes, that is 32 hex characters. The length
		// check below only logs a warning and does not stop the write.
		byte[] blokData = HexUtil.hexToBytes(data.toCharArray());
		if (blokData.length != 16) {
			System.out.println("数据长度不够");
		}
		try {
			mfc.connect();
			defaultKeyValid = mfc.authenticateSectorWithKeyA(sector,
					MifareClassic.KEY_DEFAULT);
			if (defaultKeyValid) {
				// 写Sector
				System.out.println("厂商信息:"+infoData);
				mfc.writeBlock(blockIndex, blokData);
			} else {
				// Reached only after default-key authentication fails. The second attempt is made
				// on the same connection.
				keyAValid = mfc
						.authenticateSectorWithKeyA(sector, newKeyA);
				if (keyAValid) {
					mfc.writeBlock(blockIndex, blokData);
				} else {
					System.out.println("keyA is wrong");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				mfc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public static void writeBlockWithKeys(Intent intent, final int blockIndex,
			String blockData, String keyA, String keyB, String middle,
			MifareClassic mfc) {
		// Each of keyA, middle, keyB and their concatenation is parsed from hex before connecting,
		// so bad input fails before the tag is touched.
		int sector = mfc.blockToSector(blockIndex);
		//将用户输入的keya、middle、keyb和起来形成完整的key
		payload = "";
		payload = keyA + middle + keyB;
		System.out.println("dt  is :"+payload);
		byte[] keyABytes = HexUtil.hexToBytes(keyA.toCharArray());
		byte[] middleBytes = HexUtil.hexToBytes(middle.toCharArray());
		byte[] keyBBytes = HexUtil.hexToBytes(keyB.toCharArray());
		byte[] infodata = HexUtil.hexToBytes(payload.toCharArray());
		//待写入的数据
		byte[] blokData = HexUtil.hexToBytes(blockData.toCharArray());
		System.out.println("infolength is :"+blokData.length) ;

		try {
			mfc.connect();
			defaultKeyValid = mfc.authenticateSectorWithKeyA(sector,
					MifareClassic.KEY_DEFAULT);
			if (defaultKeyValid) {
				mfc.writeBlock(blockIndex, blokData);
			} else {
				// The caller's key A is tried only after the default key has been rejected. A
				// sector that still uses the default key is therefore written without the caller's
				// key.
				keyAValid = mfc.authenticateSectorWithKeyA(sector, keyABytes);
				if (keyAValid) {
					mfc.writeBlock(blockIndex, blokData);
					System.out.println("写入成功");
				} else {
					System.out.println("keyA is wrong");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Close is attempted whether the write succeeded, was refused or hit an IOException,
		// because that exception is caught just above.
		try {
			mfc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
