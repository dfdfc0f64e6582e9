/*
 * Runnable that reads an NFC-V tag. It wraps the tag as NfcV, reads blocks 26 and 27 through the
 * activity's nfcReader, and joins them into patrolName. It then posts an NfcNotFoundDialogTask to
 * the UI thread. All results travel back only through fields on InspectionActivity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.ralridex.cd99dna.android.chy.HexUtil;

class InspectionNfcTagReadTask implements Runnable {
    final InspectionActivity activity;
    final Tag tag;
    final Intent intent;

    InspectionNfcTagReadTask(InspectionActivity activity, Tag tag, Intent intent) {
        this.activity = activity;
        this.tag = tag;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.nfcVTag = NfcV.get(this.tag);
        byte[] tagId = this.activity.nfcVTag.getTag().getId();
        String tid = HexUtil.bytesToHexReversed(tagId, 0, tagId.length);
        this.activity.tagId = this.activity.nfcReader.readNfcVBlock(this.intent, 26);
        this.activity.tagIdText = this.activity.nfcReader.readNfcVBlock(this.intent, 27);
        this.activity.patrolName = this.activity.tagId + this.activity.tagIdText;
        System.out.println("dnacode is :" + this.activity.patrolName);
        // Joining a null block yields the text "null", so null + "AB" gives "nullAB"; removing it
        // leaves "AB".
        this.activity.patrolName = this.activity.patrolName.replace("null", "");
        System.out.println("tid = " + tid);
        this.activity.runOnUiThread(new NfcNotFoundDialogTask(this));
    }
}
