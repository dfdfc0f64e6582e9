/*
 * Runnable that opens the tag as NfcV, joins NfcV blocks 26 and 27 into activity.dnaValue, and
 * then hands the hex tag id to activity.verifyChip, so dnaValue is set before that call.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.ralridex.cd99dna.android.chy.HexUtil;

class WebViewNfcReader implements Runnable {
    final WebViewActivity activity;
    final Tag tag;
    final Intent intent;

    WebViewNfcReader(WebViewActivity activity, Tag tag, Intent intent) {
        this.activity = activity;
        this.tag = tag;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.nfcV = NfcV.get(tag);
        byte[] tagid7 = activity.nfcV.getTag().getId();
        String tagUid = HexUtil.bytesToHexReversed(tagid7, 0, tagid7.length);
        activity.dnaBlock26 = activity.nfcHelper.readNfcVBlock(intent, 26);
        activity.dnaBlock27 = activity.nfcHelper.readNfcVBlock(intent, 27);
        activity.dnaValue = activity.dnaBlock26 + activity.dnaBlock27;
        // A null block read appears as the text "null" after concatenation; this removes it, e.g.
        // "A1B2null" becomes "A1B2".
        activity.dnaValue = activity.dnaValue.replace("null", "");
        activity.verifyChip(tagUid);
    }
}
