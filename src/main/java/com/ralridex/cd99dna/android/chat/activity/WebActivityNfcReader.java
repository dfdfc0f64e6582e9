/*
 * Beyond building the joined code, the run opens the tag as NfcV, derives a hex tag id that is
 * only printed, and strips the text "null" from the result.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.ralridex.cd99dna.android.chy.HexUtil;

/**
 * Reads the DNA code from an NfcV tag by joining blocks 26 and 27, in that order, into
 * activity.tagDnaCode.
 */
class WebActivityNfcReader implements Runnable {
    final WebActivity activity;
    final Tag tag;
    final Intent intent;

    WebActivityNfcReader(WebActivity activity, Tag tag, Intent intent) {
        this.activity = activity;
        this.tag = tag;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.nfcV6 = NfcV.get(tag);
        byte[] tagid5 = activity.nfcV6.getTag().getId();
        String tid = HexUtil.bytesToHexReversed(tagid5, 0, tagid5.length);
        activity.dnaBlock26 = activity.nfcHelper.readNfcVBlock(intent, 26);
        activity.dnaBlock27 = activity.nfcHelper.readNfcVBlock(intent, 27);
        activity.tagDnaCode = activity.dnaBlock26 + activity.dnaBlock27;
        System.out.println("dnacode is :" + activity.tagDnaCode);
        // A null block read concatenates as the text "null": "A1B2" + null gives "A1B2null", which
        // this step turns back into "A1B2".
        activity.tagDnaCode = activity.tagDnaCode.replace("null", "");
        System.out.println("tid = " + tid);
    }
}
