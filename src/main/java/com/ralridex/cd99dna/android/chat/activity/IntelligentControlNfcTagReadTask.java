/*
 * Reads an NFC-V tag's blocks 26 and 27 via activity.nfcHelper and stores them in tagTechnology
 * and tagId. It joins both into tagType, then hands itself to a ShowNotFoundDialogTask on the UI
 * thread. The tag UID is converted only for logging.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.ralridex.cd99dna.android.chy.HexUtil;

class IntelligentControlNfcTagReadTask implements Runnable {

    final IntelligentControlActivity activity;
    final Tag tag;
    final Intent intent;

    IntelligentControlNfcTagReadTask(IntelligentControlActivity activity, Tag tag, Intent intent) {
        this.activity = activity;
        this.tag = tag;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.nfcV4 = NfcV.get(tag);
        // 获取标签的UID
        byte[] mTechEx = activity.nfcV4.getTag().getId();
        String mid = HexUtil.bytesToHexReversed(mTechEx, 0, mTechEx.length);// 将UID转换成字符串
        activity.tagTechnology = activity.nfcHelper.readNfcVBlock(intent, 26);
        activity.tagId = activity.nfcHelper.readNfcVBlock(intent, 27);
        activity.tagType = activity.tagTechnology + activity.tagId;
        System.out.println("dnacode is :" + activity.tagType);

        // A null block read turns into the text "null" when joined, so null + "0A" becomes
        // "null0A", which is cleaned here to "0A".
        activity.tagType = activity.tagType.replace("null", "");
        System.out.println("tid = " + mid);

        activity.runOnUiThread(new ShowNotFoundDialogTask(this));
    }
}
