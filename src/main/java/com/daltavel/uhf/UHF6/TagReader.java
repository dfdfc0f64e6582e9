/*
 * Runs tag inventory through the reader held by AppState.mainActivity and tallies every read into
 * ReaderDevice.config. There, tagList holds one TagEntry per key and tagCounts maps the key to
 * that entry's index. dispatchCommand posts RefreshTask, then either records a single read (state
 * 0) or starts the reader and a PollThread (states 1 and 2). PollThread loops on its own thread
 * while inventoryRunning is true; stopReading clears that flag and cancels RefreshTask.
 */
package com.daltavel.uhf.UHF6;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.HexUtil;
import com.daltavel.uhf.protocol.ReaderConfig;
import com.daltavel.uhf.session.ReaderDevice;

//盘点逻辑
public class TagReader {
    private static Runnable refreshTask = new RefreshTask();
    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, so that
     * thread needs one, such as the main thread.
     */
    public static Handler handler = new Handler();

    /**
     * Read by PollThread on another thread; once it is false, the loop ends after the current
     * sleep.
     */
    boolean inventoryRunning = false;

    //region 盘点指令收集
    public void dispatchCommand(int state) {
        String strUII;
        try {
            // Each call posts the task once more; removeCallbacks in stopReading clears every
            // pending post of it.
            handler.postDelayed(refreshTask, 0);
            switch (state) {
                case 0:
                    strUII = AppState.mainActivity.reader.h();
                    if (!TextUtils.isEmpty(strUII)) {
                        String strEPC = AppState.mainActivity.reader.b(strUII);
                        // tagCounts holds a list index, not a count: a miss appends an entry and
                        // stores its index, and a hit raises that entry's count. Example: on an
                        // empty list, a first read stores index 0 with count 1, and a second read
                        // of the same key finds 0 and sets count to 2.
                        Integer dtIndex = ReaderDevice.config.tagCounts.get(strEPC);
                        if (dtIndex == null) {
                            ReaderConfig.TagEntry tagReadRecord = new ReaderConfig.TagEntry();
                            byte[] epcBytes = new byte[strEPC.length() / 2];
                            HexUtil.hexStringToBytes(strEPC.replace(" ", ""));

                            tagReadRecord.userData = strEPC;
                            tagReadRecord.count = 1;
                            ReaderDevice.config.tagList.add(tagReadRecord);
                            Log.e("runnable", "findIndex dtIndexMap.put");
                            ReaderDevice.config.tagCounts.put(strEPC, ReaderDevice.config.tagList.size() - 1);
                        } else {
                            ReaderConfig.TagEntry rdata = ReaderDevice.config.tagList.get(dtIndex);
                            rdata.count++;
                        }
                    }
                    break;
                case 1:
                    Log.d("UHFREAD", "startInventoryTag");
                    // States 1 and 2 differ only in the arguments passed to the reader's a(): 0
                    // and 0 here, 1 and AppState.antennaMask below. A false result calls g() and
                    // starts no thread.
                    if (AppState.mainActivity.reader.a(0, 0)) {
                        Log.d("UHFREAD", "startInventoryTag=TRUE");
                        inventoryRunning = true;
                        new PollThread().start();
                    } else {
                        AppState.mainActivity.reader.g();
                    }
                    break;
                case 2:
                    if (AppState.mainActivity.reader.a(1, AppState.antennaMask)) {
                        inventoryRunning = true;
                        new PollThread().start();
                    } else {
                        AppState.mainActivity.reader.g();
                    }
                    break;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.d("UHFREAD", "Exception:" + e1.getMessage());
        }
    }

    public void stopReading() {
        inventoryRunning = false;
        AppState.mainActivity.reader.g();
        handler.removeCallbacks(refreshTask);
    }
    //endregion

    public String getPower() {
        // Returns e() as text when it is 0 or more, otherwise an empty string, which is also the
        // result when e() throws.
        int iPower;
        String strPower = "";
        try {
            if ((iPower = AppState.mainActivity.reader.e()) > -1) {
                strPower = String.valueOf(iPower);
            }
            Log.d("uhf6readOp", "iPower:" + String.valueOf(iPower));
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.d("uhf6readOp", "Exception:" + e1.getMessage());
        }
        return strPower;
    }

    class PollThread extends Thread {
        @Override
        public void run() {
            String strTid;
            String strResult;
            String strEPC;
            Log.d("UHFREAD", "UHFREAD run");
            while (TagReader.this.inventoryRunning) {
                // res[0] becomes strTid and the entry's timestamp, res[1] is passed through b(),
                // and res[2] becomes the entry's antenna string.
                String[] res = AppState.mainActivity.reader.f();
                if (res != null) {
                    Log.d("UHFREAD", "res != null");
                    strTid = res[0];
                    if (!strTid.equals("0000000000000000") && !strTid.equals("000000000000000000000000")) {
                        strResult = "TID:" + strTid + "\n";
                    }
                    strEPC = "";
                    // With showTid the key ends with res[0], normally after the b() result;
                    // without it the key is the b() result alone, so the two settings key the same
                    // res differently.
                    if (AppState.showTid) {
                        if (strTid != "" && strTid != null) {
                            strEPC = AppState.mainActivity.reader.b(res[1]);
                        }
                        strResult = strEPC + strTid;
                    } else {
                        strResult = AppState.mainActivity.reader.b(res[1]);
                    }
                    String strRSSI = res[2];

                    Integer dtIndex = ReaderDevice.config.tagCounts.get(strResult);
                    if (dtIndex == null) {
                        ReaderConfig.TagEntry tagReadRecord = new ReaderConfig.TagEntry();
                        byte[] epcBytes = new byte[strResult.length() / 2];
                        tagReadRecord.reserved = new byte[epcBytes.length];
                        tagReadRecord.reserved = HexUtil.hexToBytes(strResult);
                        tagReadRecord.userData = strResult;
                        tagReadRecord.timestamp = strTid;
                        tagReadRecord.antenna = strRSSI;
                        tagReadRecord.count = 1;
                        ReaderDevice.config.tagList.add(tagReadRecord);
                        ReaderDevice.config.tagCounts.put(strResult, ReaderDevice.config.tagList.size() - 1);
                        // A new key calls refreshUi only when liveUpdate is false, and a repeat
                        // read does so only when it is true. The time test subtracts 0 from the
                        // clock, so it passes.
                        if (AppState.liveUpdate == false) {
                            long readTime2 = 1000L;
                            if (System.currentTimeMillis() - 0L > readTime2) {
                                AppState.refreshUi();
                                long lastRefreshTime = System.currentTimeMillis();
                            }
                        }
                    } else {
                        ReaderConfig.TagEntry rdata = ReaderDevice.config.tagList.get(dtIndex);
                        rdata.antenna = String.valueOf(strRSSI);
                        rdata.count++;
                        if (AppState.liveUpdate) {
                            AppState.refreshUi();
                        }
                    }
                    Log.d("UHFREAD", "findIndex");
                }
                try {
                    sleep(AppState.pollIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
