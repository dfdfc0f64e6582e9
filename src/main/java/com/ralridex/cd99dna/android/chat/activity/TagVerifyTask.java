/*
 * Verifies a MIFARE Classic tag by reading blocks 5 and 58 with fixed key strings. If block 5
 * reads all zeros, or reads "-1" while block 58 is all zeros, it fetches the tag's keys from the
 * server; otherwise block 5's value goes to loadIdentifyPage. The key path reads block 56, sends
 * it encrypted and decrypts one or two 32-character key sets from the reply. It then reads block
 * 54 with those keys and passes block 56, block 54 and the tag ID to verifyMifareChip. Failures
 * are reported by posting NetErrorToast, DataErrorToast or NetDataErrorToast to the UI thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;

import com.ralridex.cd99dna.android.chy.crypto.VersionParser;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.util.HashMap;
import java.util.Map;

class TagVerifyTask implements Runnable {
    final MyIdentifyActivity activity;

    final Intent intent;

    TagVerifyTask(MyIdentifyActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void run() {
        String ICSN = activity.nfcReader.readMifareBlock(intent, 5,
                "YOUR_SECTOR_KEY_A", "YOUR_SECTOR_KEY_B", "ff078069", false);
        String checkNO = activity.nfcReader.readMifareBlock(intent, 58, "YOUR_SECTOR_KEY_A", "YOUR_SECTOR_KEY_B", "ff078069", false);
        System.out.println("鉴定icsn:" + ICSN);
        Logger.debug("icsn " + ICSN);
        Logger.debug("checkNO " + checkNO);
        // Both read results are used with equals directly, so neither may be null here.
        if (ICSN.equals("00000000000000000000000000000000")
                || (checkNO.equals("00000000000000000000000000000000") && ICSN.equals("-1"))) {
            String newinfo = activity.nfcReader.readMifareBlock(intent, 56,
                    "YOUR_SECTOR_KEY_A", "YOUR_SECTOR_KEY_B", "ff078069", false);
            try {
                Map<String, String> params = new HashMap<>();
                // Block 56 is sent encrypted by VersionParser with the same "android" argument
                // later used to decrypt the reply.
                params.put("A", VersionParser.encrypt(newinfo, "android"));
                String result = HttpClient2.post("https://m.tagcheck.example/Phone/GetDNAKey", params, null);
                Logger.debug("result " + result);
                String flag = "0";
                String t1 = "";
                String t2 = "";
                // Drops the reply's first and last character, so "[abc]" becomes "abc"; a reply
                // shorter than two characters makes substring throw, which ends in NetErrorToast.
                String keyScdary = result.substring(1, result.length() - 1);
                // "^" separates a primary and a fallback key set
                if (keyScdary.contains("^")) {
                    // A reply such as "x^" splits into one part only, so split[1] throws and the
                    // catch shows NetErrorToast.
                    String[] split = keyScdary.split("\\^");
                    t1 = VersionParser.decrypt(split[0], "android");
                    t2 = VersionParser.decrypt(split[1], "android");
                    // flag "1" records that a second key set is available for the retry below.
                    flag = "1";
                } else {
                    t1 = VersionParser.decrypt(keyScdary, "android");
                }
                String key = "";
                if (t1.length() > 0) {
                    if (flag.equals("1")) {
                        // Each decrypted set is read as characters 0–11 for key, 12–19 for iv and
                        // 20–31 for secretKey, and a set shorter than 32 characters throws. They
                        // are passed to readMifareBlock in the order key, secretKey, iv, the same
                        // positions the fixed strings take in the other reads.
                        key = t1.substring(0, 12);
                        String iv = t1.substring(12, 20);
                        String secretKey = t1.substring(20, 32);
                        // key is reused to hold the block 54 result rather than the key text.
                        key = activity.nfcReader.readMifareBlock(intent, 54,
                                key, secretKey, iv, false);
                        // A block 54 result that isn't 32 characters counts as a failed read, so
                        // the second set is tried; its result is kept whatever its length.
                        if (key.length() != 32) {
                            key = t2.substring(0, 12);
                            iv = t2.substring(12, 20);
                            secretKey = t2.substring(20, 32);
                            key = activity.nfcReader.readMifareBlock(intent, 54,
                                    key, secretKey, iv, false);
                        }
                    } else {
                        key = t1.substring(0, 12);
                        String iv = t1.substring(12, 20);
                        String secretKey = t1.substring(20, 32);
                        key = activity.nfcReader.readMifareBlock(intent, 54,
                                key, secretKey, iv, false);
                    }
                    String tid = activity.nfcReader.readTagId(intent);
                    Logger.debug("tid " + tid);
                    // Any empty input stops here with a toast, so verifyMifareChip is not called.
                    if (newinfo.isEmpty() || key.isEmpty() || tid.isEmpty()) {
                        activity.runOnUiThread(new NetDataErrorToast(this));
                        return;
                    }
                    // The fixed key strings used for blocks 5, 56 and 58 are passed along with the
                    // three values read.
                    activity.verifyMifareChip(newinfo, key, tid, intent, "YOUR_SECTOR_KEY_A", "YOUR_SECTOR_KEY_B", "ff078069");
                } else {
                    // An empty decrypted first set means no usable key, so only a data-error toast
                    // is shown.
                    activity.runOnUiThread(new DataErrorToast(this));
                }

            } catch (Exception e1) {
                e1.printStackTrace();
                // Any exception from the request, decryption, substring or block reads ends here.
                activity.runOnUiThread(new NetErrorToast(this));
            }
        } else {
            // Any other block 5 value, including "-1" when block 58 is not all zeros, is passed on
            // as is.
            activity.loadIdentifyPage(ICSN);
        }
    }


}
