/*
 * getInstance creates a single device, and init must run before any broadcast so context is set.
 * connect builds a BroadcastChannel on the port streams. The running flags are volatile and
 * onFrame is synchronized, so setters on the UI thread are seen by the read thread and tag updates
 * never interleave. Each tag store maps an EPC hex key to its list index, so a repeated tag
 * updates its entry instead of adding another.
 */
package com.daltavel.uhf.session;

import android.content.Context;
import android.content.Intent;

import com.daltavel.uhf.UHF5.transport.CommandChannel;
import com.daltavel.uhf.UHF5.transport.Frame;
import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.HexUtil;
import com.daltavel.uhf.protocol.ReaderConfig;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The reader on the A0 command channel, and the tag store (config) that the BB, UART and vendor-API
 * paths fill. Replies are decoded on the channel's read thread: while an inventory runs, each
 * set-antenna reply starts a real-time inventory round (repeat count config.startByte), whose tag
 * reports go to config.tagList; while reading, buffered-read reports go to the tag buffer. Events go
 * out as broadcasts through context.
 */
public class ReaderDevice {
    /**
     * Static and created at class load, so getInventoryState always returns this same object
     * whatever device asks.
     */
    public static ReaderConfig config = new ReaderConfig();
    static Broadcaster context;
    /**
     * Set by connect to the device that connected last.
     */
    static ReaderDevice frameListener;
    private static ReaderDevice instance;

    private final ReaderSettings settings = new ReaderSettings();
    private final TagReader tagReader = new TagReader();
    private final TagBuffer tagBuffer = new TagBuffer();
    private CommandChannel channel;
    private InputStream input;
    /**
     * Volatile because setters run on the caller's thread while onFrame reads the flags on the
     * channel's read thread.
     */
    private volatile boolean inventoryRunning, reading;
    /**
     * Counts tag reports of both kinds since the last beginInventory; it is incremented only
     * inside synchronized onFrame.
     */
    private volatile int readCount;

    /** Sends the reader's broadcasts through the application context. */
    static class Broadcaster {
        private final Context app;

        Broadcaster(Context app) {
            this.app = app;
        }

        void send(Intent intent) {
            app.sendBroadcast(intent);
        }
    }

    public static void init(Context ctx) {
        // Keeps the application context rather than ctx itself, so an Activity passed in is not
        // held.
        context = new Broadcaster(ctx.getApplicationContext());
    }

    public static ReaderDevice getInstance() {
        if (instance == null) instance = new ReaderDevice();
        return instance;
    }

    /** Attaches to the port's streams; a second call with the same streams keeps the running channel. */
    public void connect(InputStream in, OutputStream out) {
        // frameListener is updated even when the existing channel is kept.
        frameListener = this;
        // Identity comparison: only the very same InputStream object counts as the same port.
        if (channel != null && in == input) return;
        input = in;
        channel = new BroadcastChannel(this, in, out);
    }

    public CommandChannel getCommandChannel() {
        return channel;
    }

    public ReaderSettings getReaderConfig() {
        return settings;
    }

    public ReaderConfig getInventoryState() {
        return config;
    }

    public TagReader getTagReader() {
        return tagReader;
    }

    public TagBuffer getTagBuffer() {
        return tagBuffer;
    }

    public void setInventoryRunning(boolean on) {
        inventoryRunning = on;
        // AppState.running is true while either mode is on; for example, inventory off with
        // reading on still gives true, so CountTask keeps reporting.
        AppState.running = inventoryRunning || reading;
    }

    public void setReading(boolean on) {
        reading = on;
        AppState.running = inventoryRunning || reading;
    }

    public void beginInventory() {
        // Only the counter is reset; config.tagList and tagBuffer keep their earlier entries.
        readCount = 0;
    }

    public int getReadCount() {
        return readCount;
    }

    static void dispatchFrame(ReaderDevice device, Frame frame) {
        // Frames that fail the checksum are dropped without notice, as is every frame while device
        // is null.
        if (device != null && frame.isValid()) device.onFrame(frame);
    }

    private synchronized void onFrame(Frame f) {
        byte[] d = f.data;
        // Commands other than 0x74, 0x89 and 0xB0 are ignored.
        switch (f.cmd & 0xFF) {
            case 0x74:
                // While inventoryRunning stays true, each such reply calls channel.setFilter
                // again, so rounds chain one after another; clearing the flag stops the chain at
                // the next reply.
                if (inventoryRunning) channel.setFilter(settings.command, config.startByte);
                break;
            case 0x89: // freq/antenna, PC, EPC, RSSI; the 7-byte round summary carries no tag
                if (!inventoryRunning || d.length <= 7) break;
                // Example: 1 antenna byte, 2 PC bytes, a 12-byte EPC and 1 RSSI byte give d.length
                // 16, and d.length - 4 = 12 bytes are taken from index 3. Spaces are removed, so
                // the key is plain hex digits.
                String epc = HexUtil.bytesToHexString(d, 3, d.length - 4).replace(" ", "");
                Integer index = config.tagCounts.get(epc);
                ReaderConfig.TagEntry e = index == null ? new ReaderConfig.TagEntry() : config.tagList.get(index);
                if (index == null) {
                    e.epc = epc;
                    // The antenna is the low two bits of the first byte, 0 to 3, recorded only
                    // when the tag is first seen.
                    e.antenna = String.valueOf(d[0] & 0x03);
                    config.tagList.add(e);
                    // The stored index is size - 1 taken right after the add, which is the new
                    // entry's position.
                    config.tagCounts.put(epc, config.tagList.size() - 1);
                }
                // Each report overwrites rssi with the raw last byte of that report.
                e.rssi = d[d.length - 1];
                e.count++;
                readCount++;
                break;
            case 0xB0: // antenna, EPC; the 2-byte summary carries no tag
                // Ignored unless a buffered read is under way.
                if (!reading || d.length <= 2) break;
                // Everything after the antenna byte is the key; for example, d.length 13 gives 12
                // EPC bytes from index 1.
                String id = HexUtil.bytesToHexString(d, 1, d.length - 1).replace(" ", "");
                Integer i = tagBuffer.indexByEpc.get(id);
                TagBuffer.TagInfo t = i == null ? new TagBuffer.TagInfo() : tagBuffer.tags.get(i);
                if (i == null) {
                    t.epc = id;
                    tagBuffer.tags.add(t);
                    tagBuffer.indexByEpc.put(id, tagBuffer.tags.size() - 1);
                }
                // Repeat reports only raise count; no antenna or RSSI is kept for buffered reads.
                t.count++;
                readCount++;
                break;
        }
    }
}
