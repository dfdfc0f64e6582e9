/*
 * Reads an NfcV tag for the engineer screen. It stores the NfcV handle on the activity, turns the
 * tag id into hex with HexUtil.bytesToHexReversed, and joins the nfcReader reads of blocks 26 and
 * 27 into dnaCode. Every result is left in activity fields.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.ralridex.cd99dna.android.chy.HexUtil;

class EngineerNfcTagReadTask implements Runnable {
    final EngineerActivity activity;
    final Tag tag;
    final Intent intent;

    EngineerNfcTagReadTask(EngineerActivity activity, Tag tag, Intent intent) {
        this.activity = activity;
        this.tag = tag;
        this.intent = intent;
    }

    @Override
    public void run() {
        // 获取tag对象
        activity.nfcV = NfcV.get(tag);

        byte[] id = activity.nfcV.getTag().getId();
        String tid = HexUtil.bytesToHexReversed(id, 0, id.length);

        activity.dnaCodeHead = activity.nfcReader.readNfcVBlock(intent, 26);
        activity.dnaCodeTail = activity.nfcReader.readNfcVBlock(intent, 27);
        // If a block read returns null, string concatenation writes it as the text null; for
        // example, a null head and a tail of AB give nullAB.
        activity.dnaCode = activity.dnaCodeHead + activity.dnaCodeTail;

        System.out.println("dnacode is :" + activity.dnaCode);
        String dnacode = activity.dnaCode.replace("null", "");
        System.out.println("tid = " + tid);
    }
}
