/*
 * Reads one MIFARE Classic block and returns it as a hex string. Each method maps the block to its
 * sector, connects, authenticates that sector with key A, reads, and then closes the tag. Results
 * are kept in static fields that every call overwrites, so the class holds one shared state rather
 * than per-call state. readBlockWithKeyA returns null on any failure. readBlockWithKeys signals a
 * rejected key with "-1" and an I/O error with "-2".
 */
package app.nfc.mifare;

import android.nfc.tech.MifareClassic;

import com.ralridex.cd99dna.android.chy.HexUtil;

import java.io.IOException;

public class MifareReader {
	private static String keyInfo ;
	private static boolean keyAValid = false;
	private static boolean keyBValid = false;
	private static byte[] blockBytes = null;
	private static String data ;

	public static String readBlockWithKeyA(int blockIndex, MifareClassic mfc) {
		byte[] newKeyA = { 0, 0, 0, 0, 0, 0 };
		byte[] newAccessBits = { (byte) 0xFF, (byte) 0x07, (byte) 0x80, (byte) 0x69};
		// Authentication is done per sector, not per block. In the 4-block sectors of a 1K card,
		// block 9 maps to sector 2.
		int sector = mfc.blockToSector(blockIndex);
		// The static result is reset so that a failed authentication or read returns null, not the
		// previous call's block.
		data = null;
        try {
			mfc.connect();
			// Always uses MifareClassic.KEY_DEFAULT, whatever key the caller may hold.
			keyAValid = mfc.authenticateSectorWithKeyA(sector,
					MifareClassic.KEY_DEFAULT);
			
			if (keyAValid) {
                blockBytes = mfc.readBlock(blockIndex);
                if(blockBytes!=null&&blockBytes.length!=0){
                    data = HexUtil.bytesToHex(blockBytes, 0, blockBytes.length);
                }
			} else {
				System.out.println("keyA is wrong");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after both the success path and the IOException path, so the connection is
		// closed either way.
		if (mfc != null) {
			try {
				mfc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
    public static String readBlockWithKeys(int blockIndex, String keyA,String keyB,String middle, MifareClassic mfc) {
		int sector = mfc.blockToSector(blockIndex);
		// 将用户输入的keya、middle、keyb和起来形成完整的key
		keyInfo = "";
		keyInfo = keyA + middle + keyB;
		// Only key A is parsed and used to authenticate. The parsed key must be six bytes, the
		// MIFARE Classic key length.
		byte[] keyABytes = HexUtil.hexToBytes(keyA.toCharArray());
        try {
			mfc.connect();
			keyAValid = mfc.authenticateSectorWithKeyA(sector, keyABytes);
			if (keyAValid) {
				System.out.println("keyA正确，" + keyA );
                blockBytes = mfc.readBlock(blockIndex);
                if(blockBytes!=null&&blockBytes.length!=0){
                    data = HexUtil.bytesToHex(blockBytes, 0, blockBytes.length);
                }	
			} else {
				System.out.println("keyA不正确");
				// Neither "-1" nor the "-2" below contains hex characters only, so the caller can
				// tell them apart from block data.
				data = "-1" ;
			}
		} catch (IOException e) {
			data = "-2" ;
			e.printStackTrace();
		}
		if (mfc != null) {
			try {
				mfc.close();
			} catch (IOException e) {
				e.printStackTrace();

			} 
		}
		return data;
	}
}
