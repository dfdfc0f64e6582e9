/*
 * Holds one session's reader settings, inventory progress counters, statistics and collected tag
 * records as public fields with no locking. SerialReader.open installs a fresh instance in
 * ReaderDevice.config after each successful port open. resetInventory clears only per-round state.
 * resetAll clears the statistics and, through clearTags, both tag collections. Neither reset
 * touches the settings bytes, retryCount, pollInterval or timeoutMs.
 */
package com.daltavel.uhf.protocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReaderConfig {

    public byte startByte;
    public byte wordCount;
    public byte lockMode;
    public byte tagIndex = 0x00;
    public byte filterMode = 0x00;

    /**
     * Several settings start at 0xFF while dwellTime, powerLevel, freqIndex and channelIndex start
     * at 0x01; resets never restore any of them.
     */
    public byte antennaGroup = (byte) 0xFF;
    public boolean sessionFlag;
    public byte qValue = (byte) 0xFF;
    public byte sessionTarget = (byte) 0xFF;
    public byte rssiThreshold = (byte) 0xFF;
    public byte dwellTime = 0x01;
    public byte powerLevel = 0x01;
    public byte freqIndex = 0x01;
    public byte channelIndex = 0x01;

    public ArrayList<Byte> pendingTags = new ArrayList<Byte>();
    public boolean scanning = false;
    public int roundCount = 0;
    public int slotCount = 0;
    public boolean hasError = false;

    public int totalTags = 0;
    public int readCount = 0;
    public int writeCount = 0;

    public Date startTime = new Date();
    /**
     * lastTime starts as the same Date object as startTime, and resetAll re-aliases both, so they
     * stay one object until lastTime is reassigned.
     */
    public Date lastTime = startTime;

    public int errorCount = 0;
    public int retryCount;
    public int retryTotal = 0;
    public int pollInterval;

    public int timeoutMs;

    /**
     * A LinkedHashMap keeps keys in first-insertion order, so iterating tagCounts follows the
     * order in which tags were first added.
     */
    public Map<String, Integer> tagCounts = new LinkedHashMap<String, Integer>();
    public List<TagEntry> tagList = new ArrayList<TagEntry>();

    /** One stored tag row. */
    public static class TagEntry {
        public String epc = "";
        public String tid = "";
        public String userData = "";
        public byte rssi = 0;
        public String antenna = "";
        public int count = 0;
        public String frequency = "";
        public String timestamp = "";
        public int phase = 0;
        public int channel = 0;
        public int flags = 0;
        public int status = 0;
        /**
         * Each entry gets its own zeroed 12-byte array, so entries never share this buffer.
         */
        public byte[] reserved = new byte[12];
    }

    // ── Reset helpers ──

    /** Reset the tag index, pending tags, round/slot counters and error flag. */
    public final void resetInventory() {
        tagIndex = 0;
        pendingTags.clear();
        roundCount = 0;
        slotCount = 0;
        hasError = false;
    }

    /** Reset all counters and timestamps and clear the stored tags. */
    public final void resetAll() {
        totalTags = 0;
        readCount = 0;
        writeCount = 0;
        startTime = new Date();
        lastTime = startTime;
        errorCount = 0;
        retryTotal = 0;
        // The tag collections are emptied together with the counters, but the inventory fields
        // reset by resetInventory are left as they are.
        clearTags();
    }

    /** Remove all accumulated tags. */
    public final void clearTags() {
        tagCounts.clear();
        tagList.clear();
    }
}
