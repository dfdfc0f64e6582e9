/*
 * Background task that opens the tag as NfcV and stores it on the activity. It reads blocks 26 and
 * 27 into redirectUrl and passwordHint and joins them into mobileNumber. It then posts
 * NfcNotFoundRunnable to the UI thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.ralridex.cd99dna.android.chy.HexUtil;

class NfcTagReadRunnable implements Runnable {

	final SalesPromotionActivity activity;
	final Intent intent;
	final Tag tag;
	
	NfcTagReadRunnable(SalesPromotionActivity instance, Tag targetTag, Intent targetIntent) {
		this.activity = instance;
		this.tag = targetTag;
		this.intent = targetIntent;
	}

	@Override
	public void run() {
		activity.nfcV5 = NfcV.get(tag);

		byte[] id = activity.nfcV5.getTag().getId();
        // The hex id is only printed.
        String tid = HexUtil.bytesToHexReversed(id, 0, id.length);
        activity.redirectUrl = activity.nfcReader.readNfcVBlock(intent, 26);
        activity.passwordHint = activity.nfcReader.readNfcVBlock(intent, 27);
        activity.mobileNumber = activity.redirectUrl + activity.passwordHint;
        System.out.println("dnacode is :" + activity.mobileNumber);
        // String concatenation turns a null block into the text "null"; removing it means a null
        // block 27 with block 26 "ab12" leaves "ab12".
        activity.mobileNumber = activity.mobileNumber.replace("null", "");
        System.out.println("tid = " + tid);
        activity.runOnUiThread(new NfcNotFoundRunnable(this));
	}

}
