/*
 * Reads an NfcV tag on a worker thread and stores the result on CampusPassActivity. It reads two
 * blocks through the activity's reader, joins them into cardNumber and then hands control back to
 * the UI thread with ChipNotFoundTask.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.ralridex.cd99dna.android.chy.HexUtil;

class NfcTagTask implements Runnable {
	final Tag tag;
	final Intent intent;
	final CampusPassActivity activity;

	NfcTagTask(CampusPassActivity campuspassactivity, Tag tag1, Intent intent1) {
		activity = campuspassactivity;
		tag = tag1;
		intent = intent1;
	}

	public void run() {
		activity.nfcV2 = NfcV.get(tag);
		byte[] uid = activity.nfcV2.getTag().getId();
		// The hex form of the tag id is only printed.
		String tid = HexUtil.bytesToHexReversed(uid, 0, uid.length);
		activity.cardUid = activity.nfcReader.readNfcVBlock(intent, 26);
		activity.cardData = activity.nfcReader.readNfcVBlock(intent, 27);
		activity.cardNumber = (new StringBuilder()).append(activity.cardUid)
				.append(activity.cardData).toString();
		System.out.println((new StringBuilder()).append("dnacode is :")
				.append(activity.cardNumber).toString());
		// Appending a null block produces the text "null". For example, a null first block and
		// "AB" give "nullAB", which this step turns into "AB".
		activity.cardNumber = activity.cardNumber.replace("null", "");
		System.out.println((new StringBuilder()).append("tid = ").append(tid)
				.toString());
		activity.runOnUiThread(new ChipNotFoundTask(this));
	}
}
