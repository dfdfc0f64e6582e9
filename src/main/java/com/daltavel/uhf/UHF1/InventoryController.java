/*
 * Holds the state of the vendor-API inventory passes that AppState drives. Posts go through one
 * main-looper handler and one poller Runnable. tagList is the very list object inside
 * InventoryStore's buffer, so entries added there show here at once.
 */
package com.daltavel.uhf.UHF1;

import android.os.Handler;
import android.os.Looper;

import com.daltavel.api.cls.Reader;
import com.daltavel.uhf.UHF5.data.InventoryStore;
import com.daltavel.uhf.protocol.InventoryBuffer;

import java.util.List;

/** Runs the vendor-API inventory passes (InventoryTask) on the main looper and keeps their outcome. */
public class InventoryController {
    public static String statusText = "";
    public static Reader.READER_ERR lastResult;
    public static int tagCount;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Runnable poller = new InventoryTask();
    public static List<InventoryBuffer.TagEntry> tagList = InventoryStore.curInventoryBuffer.tagEntries;

    /** Starts the passes now; a pass already queued is replaced. */
    public static void runInventory() {
        // Removing first leaves at most one queued copy of poller, so calling this repeatedly
        // never doubles the pass rate.
        handler.removeCallbacks(poller);
        handler.post(poller);
    }
}
