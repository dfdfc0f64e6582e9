/*
 * Static holder that every reader path reads and writes directly, with no locking. For the
 * vendor-API path, reader must be assigned before initReader, which writes reader.reader; connect
 * then opens it and sets connection. startInventory and stopInventory switch the flags and the
 * InventoryController poller, and every refresh call only pings messageHandler. Model detection
 * goes through parseCallback, which initModel may swap.
 */
package com.daltavel.uhf.protocol;

import android.app.Activity;
import android.app.Application;
import android.media.SoundPool;
import android.os.Handler;

import com.daltavel.api.cls.Reader;
import com.daltavel.uhf.UHF1.InventoryController;
import com.daltavel.uhf.UHF1.reader.UhfReader;
import com.daltavel.uhf.UHF5.ReaderController;
import com.daltavel.uhf.UHF5.data.InventoryStore;
import com.daltavel.uhf.UHF6.BaseTabFragmentActivity;
import com.daltavel.uhf.session.TagBuffer;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * State shared by the bundled reader packages: device settings, the reader and its detected model,
 * the running flags, the tag lists each path fills, the handlers the UI hands in, and the calls the
 * app's UHF screen makes (they drive the vendor-API reader of UHF1). The paths name some ideas
 * differently; those names are kept, and the vendor-API tag lists are one shared list.
 */
public class AppState {
    public static final String TAG = "UHF";
    public static String logTag = TAG;

    public enum OperateType { nullOperate, setReg, getReg, writeOpe, readOpe, readOpe_byte, getSession, setSession, getQ, setQ, getPower, setPower, lockOpe, supoin_JT }

    public enum ReaderModel { UHF002, UHF005, UHF006, UHF008, UHF009 }

    public enum HardwareStatus { MT_HARDWARE_SUCCEED, MT_HARDWARE_FAILS, MT_HARDWARE_TOO_MANY_RESET }

    /** Gets each reply of the module (as hex) while its model is being found. */
    public interface ParseCallback {
        void detectModel(String strValue, int recLen);
    }

    // ── device, as each path names it ──
    public static String portPath = "/dev/ttyHSL0", serialPortPath = portPath, devicePath = portPath, uartPort = portPath;
    public static int baudRate = 115200, workMode, antennaMask, session;
    /**
     * CountTask re-posts itself every pollInterval ms.
     */
    public static int pollInterval = 100, pollDelay = 100, pollIntervalMs = 100;

    // ── model detection and the operation under way ──
    public static ReaderModel model;
    public static String modelName;
    public static String[] channelList;
    public static List<String> receivedLines = new ArrayList<String>();
    /**
     * Starts as a ModelDetector; initModel(5) replaces it with an InitResultHandler.
     */
    public static ParseCallback parseCallback = new ModelDetector();
    public static OperateType operateType = OperateType.nullOperate;
    public static String targetEpc = "", selectedEpc = "";

    // ── flags ──
    public static boolean enabled, active, running, isReading, inventoryRunning, paused, pausing;
    public static boolean refreshOnEveryRead, batchMode, liveUpdate, useTagBuffer, showTid, fullEpc, memoryMode, useAltTags;

    // ── handlers the UI sets ──
    public static Handler handler, uiHandler, settingsHandler, resultHandler, displayHandler, messageHandler;

    // ── the app's UHF screen (vendor-API reader) ──
    public static Application application;
    public static Activity currentActivity;
    public static UhfReader reader;
    public static Reader connection;
    public static SoundPool soundPool;
    public static PrintWriter tagOutput;
    public static int tagCount, outputCount;
    public static String[] tagColumns = {"index", "epc", "count"};
    public static String[] epcKeys;
    public static Reader.TAGINFO currentTag;
    /**
     * The same map object the buffer holds, so resetInventory clears the buffer itself.
     */
    public static Map<String, Integer> tagCache = InventoryStore.curInventoryBuffer.dtIndexMap;
    /**
     * epcTags, altTags and memoryTags start as the very list tags is, so adding to or clearing one
     * shows in all of them unless a field is reassigned.
     */
    public static List<InventoryBuffer.TagEntry> tags = InventoryStore.curInventoryBuffer.tagEntries, epcTags = tags, altTags = tags, memoryTags = tags;

    // ── tag lists of the other paths ──
    public static List<ReaderConfig.TagEntry> tagList, inventoryTags, displayTags;
    public static List<TagBuffer.TagInfo> bufferedTags;
    public static BaseTabFragmentActivity mainActivity;

    /**
     * memoryMode and useAltTags copy fullEpc at call time, so fullEpc must be set before this
     * runs; later changes to fullEpc do not carry over.
     */
    public static void initConfig() {
        tagCount = 0;
        outputCount = 0;
        memoryMode = fullEpc;
        useAltTags = fullEpc;
    }

    public static void initReader(Application app) {
        application = app;
        // reader must already be assigned, or this throws NullPointerException.
        reader.reader = new Reader();
    }

    /** Opens the vendor reader on portPath and tells handler that it is connected. */
    public static void connect() {
        // Reader.a gets the port and the antenna count from settings. Only MT_OK_ERR sets
        // connection and sends message 0; any other result leaves connection as it was.
        if (reader.reader.a(portPath, reader.settings.antennaIds.length) == Reader.READER_ERR.MT_OK_ERR) {
            connection = reader.reader;
            // handler is optional; without it the port still opens, and no message is sent.
            if (handler != null) handler.sendEmptyMessage(0);
        }
    }

    public static void reconnect() {
        // Disconnecting first closes and nulls the old connection before the port is tried again;
        // if connect then fails, connection stays null.
        disconnect();
        connect();
    }

    public static void disconnect() {
        // connection is set to null either way, so a second call does nothing.
        if (connection != null) connection.a();
        connection = null;
    }

    public static void release() {
        if (soundPool != null) soundPool.release();
    }

    /** Starts the inventory passes of InventoryTask; they repeat every pollDelay ms until stopInventory. */
    public static void startInventory() {
        // The flags are set before the poller is posted, and post only queues it, so the first
        // pass already sees them true.
        active = true;
        inventoryRunning = true;
        reader.running = true;
        InventoryController.runInventory();
    }

    /** Stops the passes; tagCount is then the number of tags collected. */
    public static void stopInventory() {
        active = false;
        inventoryRunning = false;
        reader.running = false;
        // Only a queued pass is removed; the poller is not posted again until runInventory.
        InventoryController.handler.removeCallbacks(InventoryController.poller);
        // Example: with useAltTags false and 12 entries in tags, tagCount becomes 12.
        tagCount = (useAltTags ? altTags : tags).size();
    }

    public static void resetInventory() {
        // Map and list are cleared together so that no index in tagCache points past the end of
        // tags.
        tagCache.clear();
        tags.clear();
        tagCount = 0;
    }

    /** The tag list changed: messageHandler (the UI's, once set) is told. */
    public static void refreshTags() {
        if (messageHandler != null) messageHandler.sendEmptyMessage(0);
    }

    /**
     * refreshTagList, refreshUi, refreshDisplay and notifyTagsChanged only forward here, so each
     * sends the same empty message 0.
     */
    public static void refreshTagList() {
        refreshTags();
    }

    public static void refreshUi() {
        refreshTags();
    }

    public static void refreshDisplay() {
        refreshTags();
    }

    public static void notifyTagsChanged() {
        refreshTags();
    }

    /** The BB reader has (re)started polling: its tag notices are now collected. */
    public static void notifyReady() {
        // This class never clears isReading again.
        isReading = true;
    }

    /** Sets up for the model just found; the UHF005's next reply goes to its init check. */
    public static void initModel(int n) {
        // model must be set first; its enum name becomes modelName, e.g. UHF005.
        modelName = model.toString();
        // Only n == 5 swaps the callback; any other model keeps the current parseCallback.
        if (n == 5) parseCallback = new InitResultHandler();
    }

    /** Carries out operateType on the A0 reader: getPower asks for its output power. */
    public static void advance() {
        // Any other operateType, or a null commandSender, does nothing here.
        if (operateType == OperateType.getPower && ReaderController.commandSender != null)
            ReaderController.commandSender.getOption(ReaderController.readerState.command);
    }
}
