package com.daltavel.api.cls;

import java.util.LinkedList;

import jni.Linuxc;

/**
 * Stands in for the vendor UHF reader API com.daltavel.api.cls.Reader (obfuscated names as the app
 * calls them). It drives a module that speaks the BB frame protocol on a serial line (through
 * jni.Linuxc): a(path, antennas) opens the line, the raw inventory sends one single poll (BB 00 22)
 * and keeps the tag notices that come back until the module's end-of-round error frame or the
 * timeout, a(TAGINFO)/b(TAGINFO) hand them out one by one, a() closes the line.
 */
public class Reader {
    public enum READER_ERR {
        MT_OK_ERR, MT_IO_ERR, MT_HARDWARE_ALERT_ERR_BY_TOO_MANY_RESET;

        /** The error's code. */
        public int a() {
            return ordinal();
        }
    }

    /** One tag: j = EPC, e/d = embedded data and its length, m = read count, n = RSSI (dBm). */
    public class TAGINFO {
        public byte[] j = new byte[0], e = new byte[0];
        public int d, m, n;
    }

    private int fd = -1;
    private final LinkedList<TAGINFO> found = new LinkedList<TAGINFO>();

    public READER_ERR a(String path, int antennas) {
        fd = Linuxc.openUart(path);
        return fd > 0 ? READER_ERR.MT_OK_ERR : READER_ERR.MT_IO_ERR;
    }

    public void a() {
        Linuxc.closeUart(fd);
        fd = -1;
    }

    public READER_ERR a(int[] cnt) {
        return a(new int[]{1}, 1, (short) 50, cnt);
    }

    public READER_ERR a(int[] ants, int antCnt, short timeoutMs, int[] cnt) {
        if (fd <= 0) return READER_ERR.MT_IO_ERR;
        found.clear();
        char[] poll = {0xbb, 0x00, 0x22, 0x00, 0x00, 0x22, 0x7e};
        Linuxc.sendMsgUartHex(fd, new String(poll), poll.length);
        StringBuilder in = new StringBuilder();
        char[] buf = new char[1024];
        long end = System.currentTimeMillis() + timeoutMs;
        for (boolean done = false; !done && System.currentTimeMillis() < end; ) {
            int n = Linuxc.receiveMsgUart(fd, buf, 5);
            if (n < 0) return READER_ERR.MT_IO_ERR;
            in.append(buf, 0, n);
            for (int s; (s = in.indexOf("\u00bb")) >= 0 && in.length() >= s + 7
                    && in.length() >= s + 7 + (in.charAt(s + 3) << 8 | in.charAt(s + 4)); ) {
                int len = in.charAt(s + 3) << 8 | in.charAt(s + 4);
                if (in.charAt(s + 2) == 0x22 && len > 5) {
                    TAGINFO t = new TAGINFO();
                    t.j = new byte[len - 5];
                    for (int i = 0; i < t.j.length; i++) t.j[i] = (byte) in.charAt(s + 8 + i);
                    t.m = 1;
                    t.n = (byte) in.charAt(s + 5);
                    found.add(t);
                } else if (in.charAt(s + 2) == 0xff) {
                    done = true;
                }
                in.delete(0, s + 7 + len);
            }
        }
        cnt[0] = found.size();
        return READER_ERR.MT_OK_ERR;
    }

    /** Hands out the next tag found by the last inventory. */
    public READER_ERR a(TAGINFO tag) {
        TAGINFO t = found.poll();
        if (t == null) return READER_ERR.MT_IO_ERR;
        tag.j = t.j;
        tag.e = t.e;
        tag.d = t.d;
        tag.m = t.m;
        tag.n = t.n;
        return READER_ERR.MT_OK_ERR;
    }

    public READER_ERR b(TAGINFO tag) {
        return a(tag);
    }

    public static String a(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        new Reader().a(bytes, bytes.length, out);
        return new String(out);
    }

    /** The first len bytes as upper-case hex chars. */
    public void a(byte[] bytes, int len, char[] out) {
        for (int i = 0; i < len; i++) {
            out[2 * i] = Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0x0f, 16));
            out[2 * i + 1] = Character.toUpperCase(Character.forDigit(bytes[i] & 0x0f, 16));
        }
    }
}
