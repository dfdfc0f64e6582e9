package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.ralridex.cd99dna.android.chy.HexUtil;

/**
 * Reads the DNA code from an NfcV tag by joining blocks 26 and 27, in that order, into
 * activity.unusedText.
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
        activity.wmForNfc = activity.nfcHelper.readNfcVBlock(intent, 26);
        activity.wmForMethod = activity.nfcHelper.readNfcVBlock(intent, 27);
        activity.unusedText = activity.wmForNfc + activity.wmForMethod;
        System.out.println("dnacode is :" + activity.unusedText);
        // If a block read returns null, concatenation inserts the text "null". Removing it keeps
        // only the other block's data.
        activity.unusedText = activity.unusedText.replace("null", "");
        System.out.println("tid = " + tid);
    }
}
