/*
 * Holds single-value fields alongside a tally kept as the tags list and the indexByEpc map from
 * string key to list position. reset returns every scalar to its initial value, and clearTags
 * empties both collections together.
 */
package com.daltavel.uhf.session;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagBuffer {
    public byte command = -1;
    public int dataLength = 0;
    public String epc = "";
    public byte antenna = 0;
    public byte rssi = 0;
    /**
     * Insertion-ordered map; clearTags empties it together with tags, so the stored positions and
     * the list are reset as one.
     */
    public Map<String, Integer> indexByEpc = new LinkedHashMap<String, Integer>();
    public List<TagInfo> tags = new ArrayList<TagInfo>();

    public void reset() {
        this.command = -1;
        this.dataLength = 0;
        this.epc = "";
        this.antenna = 0;
        this.rssi = 0;
        clearTags();
    }

    public final void clearTags() {
        this.indexByEpc.clear();
        this.tags.clear();
    }

    public static class TagInfo {
        public byte type = 0;
        public String epc = "";
        public int length = 0;
        public byte flag = 0;
        public int count = 0;
        public String tid = "";
        public byte rssi = 0;
    }
}
