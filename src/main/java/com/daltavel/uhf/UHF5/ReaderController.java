/*
 * Drives a UHF reader over a serial port: init opens the port and caches the reader's settings,
 * inventory state, tag reader and tag buffer in static fields that the start and stop methods rely
 * on, so init must connect first. startInventory and startReading send setup commands, reset the
 * counters and schedule PollTask, which keeps sending commands until the matching stop method
 * removes it. Each stop ends with reportProgress, which posts the reads since the last report to
 * AppState.uiHandler and may ask the UI to refresh.
 */
package com.daltavel.uhf.UHF5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.daltavel.uhf.UHF5.transport.CommandChannel;
import com.daltavel.uhf.session.ReaderSettings;
import com.daltavel.uhf.session.ReaderDevice;
import com.daltavel.uhf.session.TagBuffer;
import com.daltavel.uhf.session.TagReader;
import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.ReaderConfig;
import com.tordeno.serialport.SerialPort;
import com.daltavel.uhf.serialport.SerialPortQueue;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;

public class ReaderController {
    public static Context appContext;
    public static String powerSetting;
    public static CommandChannel commandSender;
    public static ReaderSettings readerState;
    public static ReaderConfig inventoryState;
    public static TagReader tagReader;
    public static TagBuffer tagBuffer;
    static int pollDelay = 50;
    static int tagCountBase = 0;
    public ReaderDevice reader;
    public SerialPortQueue serialPortHelper;
    PowerManager powerManager;
    private String logTag = "RFIDOperate";
    public SerialPort serialPort = null;
    /**
     * Shared with PollTask, which reposts itself on this handler each round.
     */
    Handler pollHandler = new Handler();
    Runnable pollRunnable = new PollTask(this);
    /**
     * Totals from the previous reportProgress call, kept so each report sends only what changed
     * since then.
     */
    private int lastTagCount = 0;
    private int tagCount = 0;
    private int readCount = 0;
    private int lastReadCount = 0;
    /**
     * Time of the last UI refresh, used to throttle refreshes in reportProgress.
     */
    long lastCheckTime = 0;
    Handler messageHandler = new Handler();
    private Handler scheduleHandler = new Handler();
    private Runnable timeoutRunnable = new TimeoutTask(this);
    private Runnable countRunnable = new CountTask(this);
    static int countOffset = 0;
    static int modeFlag = 0;
    public final BroadcastReceiver statusReceiver = new ReaderStatusReceiver(this);

    public void init(Context context, String power) {
        try {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            appContext = context;
            powerSetting = power;
            ReaderDevice.init(context);
            serialPortHelper = new SerialPortQueue();
            // The reader-derived objects are fetched only when connect succeeds; on failure the
            // static fields keep whatever values they already had.
            if (connect(AppState.serialPortPath, AppState.baudRate)) {
                readerState = reader.getReaderConfig();
                inventoryState = reader.getInventoryState();
                tagReader = reader.getTagReader();
                tagBuffer = reader.getTagBuffer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPower(String power) {
        byte powerLevel = 0;
        try {
            // Text that fails to parse leaves 0; larger numbers keep only the low byte, so "300"
            // is sent as 44.
            powerLevel = (byte) Integer.parseInt(power);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        commandSender.setOption(readerState.command, powerLevel);
        // Keeps readerState holding the byte just sent to the reader.
        readerState.accessPassword = new byte[]{powerLevel};
    }

    /**
     * strBaudrate is used as the device file path and strDev as the baud rate; init passes
     * AppState.serialPortPath then AppState.baudRate in that order.
     */
    public boolean connect(String strBaudrate, int strDev) {
        boolean status = false;
        try {
            serialPort = new SerialPort(new File(strBaudrate), strDev, 0);
            Log.d("TAG", "Connect" + strBaudrate);
            try {
                reader = ReaderDevice.getInstance();
                reader.connect(serialPort.getInputStream(), serialPort.getOutputStream());
                commandSender = reader.getCommandChannel();
                // True only when the port opened and the reader connected; every caught failure is
                // printed and false is returned.
                status = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (InvalidParameterException ex) {
            ex.printStackTrace();
        }
        return status;
    }

    public void startInventory(int sentWords, int updateRateInt, int timeOutInt) {
        try {
            // Reconnects the reader to the port streams on every start and refreshes
            // commandSender; a failure is printed and the method carries on with the previous
            // sender.
            reader.connect(this.serialPort.getInputStream(), serialPort.getOutputStream());
            commandSender = reader.getCommandChannel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Power is resent from the value given to init before the inventory parameters are set.
        setPower(powerSetting);
        // Only the low byte of timeOutInt is stored, so 260 becomes 4. Each start sends its own value.
        inventoryState.pendingTags.clear();
        inventoryState.pendingTags.add(Byte.valueOf((byte) (timeOutInt & 0xff)));
        inventoryState.hasError = true;
        inventoryState.tagIndex = 0;
        inventoryState.tagIndex = (byte) Integer.parseInt("1");
        inventoryState.sessionFlag = true;
        inventoryState.startByte = (byte) (sentWords & 0xff);
        inventoryState.wordCount = (byte) (updateRateInt & 0xff);
        inventoryState.resetAll();
        reader.setInventoryRunning(true);
        reader.beginInventory();
        byte setting;
        // Reads the entry at roundCount, so with the single entry just added it relies on
        // roundCount being 0. A negative byte is sent as 0: timeOutInt 200 is stored as -56 and
        // therefore sent as 0.
        if (inventoryState.pendingTags.get(inventoryState.roundCount) < 0) {
            setting = 0;
        } else {
            setting = inventoryState.pendingTags.get(inventoryState.roundCount);
        }
        commandSender.setParam(readerState.command, setting);
        readerState.startAddress = setting;
        // Removing before posting keeps a repeated start from running two poll loops at once.
        pollHandler.removeCallbacks(pollRunnable);
        pollHandler.postDelayed(pollRunnable, AppState.pollInterval);
        // Counters restart at zero so the first report counts only reads from this run.
        lastTagCount = 0;
        tagCount = 0;
        readCount = 0;
        lastReadCount = 0;
        AppState.notifyTagsChanged();
    }

    public void stopInventory() {
        reader.setInventoryRunning(false);
        inventoryState.hasError = false;
        pollHandler.removeCallbacks(pollRunnable);
        reportProgress();
    }

    public void reportProgress() {
        // Counts tags from the tag buffer or from the inventory list, matching the mode PollTask
        // polls in.
        if (AppState.useTagBuffer) {
            tagCount = tagBuffer.tags.size();
            AppState.bufferedTags = tagBuffer.tags;
            // With refreshOnEveryRead, buffer mode refreshes at most once per 500 ms and only when
            // tags exist.
            if (AppState.refreshOnEveryRead && tagCount > 0 && System.currentTimeMillis() - lastCheckTime > 500) {
                AppState.notifyTagsChanged();
                lastCheckTime = System.currentTimeMillis();
            }
        } else {
            tagCount = inventoryState.tagList.size();
            AppState.inventoryTags = inventoryState.tagList;
        }
        readCount = reader.getReadCount();
        // Sends the reads since the last report: a total of 120 after 100 posts 20 under
        // "readCount" in message 2.
        int readTempCout = readCount - lastReadCount;
        Message message = Message.obtain(AppState.uiHandler, 2);
        Bundle bundle = new Bundle();
        bundle.putInt("readCount", readTempCout);
        message.setData(bundle);
        AppState.uiHandler.sendMessage(message);
        // This refresh is throttled to 50 ms and shares lastCheckTime with the 500 ms check above,
        // so either one delays the other.
        if (AppState.refreshOnEveryRead && readCount != lastReadCount && System.currentTimeMillis() - lastCheckTime > 50) {
            AppState.notifyTagsChanged();
            lastCheckTime = System.currentTimeMillis();
        } else if (!AppState.refreshOnEveryRead) {
            // Without refreshOnEveryRead, the UI refreshes only when the tag count grew since the
            // last report.
            if (this.tagCount > this.lastTagCount) {
                AppState.notifyTagsChanged();
            }
        }
        // Saves the totals so the next call reports only new reads.
        lastReadCount = readCount;
        lastTagCount = tagCount;
    }

    public void startReading() {
        reader.setReading(true);
        // The buffer is cleared before the status query so results start empty for this run.
        tagBuffer.reset();
        commandSender.queryStatus(readerState.command);
        // Both tasks are removed before posting so a repeated start does not queue duplicates.
        scheduleHandler.removeCallbacks(pollRunnable);
        scheduleHandler.postDelayed(pollRunnable, AppState.pollInterval);
        messageHandler.removeCallbacks(countRunnable);
        messageHandler.postDelayed(countRunnable, AppState.pollInterval);
        lastTagCount = 0;
        tagCount = 0;
        readCount = 0;
        lastReadCount = 0;
        AppState.notifyTagsChanged();
    }

    public void stopReading() {
        reader.setReading(false);
        // Cancels both scheduled tasks, then sends one final report.
        scheduleHandler.removeCallbacks(pollRunnable);
        messageHandler.removeCallbacks(countRunnable);
        reportProgress();
    }
}
