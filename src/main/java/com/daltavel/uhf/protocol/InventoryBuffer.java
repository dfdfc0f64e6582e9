/*
 * dtIndexMap is a LinkedHashMap, so iterating it yields keys in the order they were put. The map
 * and tagEntries must be cleared together, as AppState.resetInventory does, or stored indices
 * would point at the wrong entries.
 */
package com.daltavel.uhf.protocol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Tags of the vendor-API inventory: dtIndexMap maps a tag's key to its index in tagEntries. */
public class InventoryBuffer {
    public final Map<String, Integer> dtIndexMap = new LinkedHashMap<String, Integer>();
    public final List<TagEntry> tagEntries = new ArrayList<TagEntry>();

    public static class TagEntry {
        public byte[] epcBytes;
        public String epc, data, rssi;
        public int readCount;
    }
}
