package com.rscja.deviceapi;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jni.Linuxc;

/**
 * Stands in for the vendor UHF API com.rscja.deviceapi.c_2 (obfuscated names as the app calls them):
 * b() the instance, a(path) the UART, c() open, d() free, h() single inventory (the UII: PC + EPC),
 * b(uii) the EPC of a UII, a(mode, antennas) start and g() stop the continuous inventory, f() the next
 * tag read meanwhile ({TID, UII, RSSI}; no TID is read, so it is all zeros), e() the output power in
 * dBm. It drives a module that speaks the BB frame protocol on the UART (through jni.Linuxc); a thread
 * queues the module's frames.
 */
public class c_2 {
    private static c_2 instance;
    private String uart;
    private volatile int fd = -1;
    private final LinkedBlockingQueue<char[]> frames = new LinkedBlockingQueue<char[]>();

    public static synchronized c_2 b() {
        if (instance == null) instance = new c_2();
        return instance;
    }

    public void a(String uart) {
        this.uart = uart;
    }

    public boolean c() {
        fd = Linuxc.openUart(uart);
        if (fd <= 0) return false;
        final int port = fd;
        Thread reader = new Thread(new Runnable() {
            public void run() {
                StringBuilder in = new StringBuilder();
                char[] buf = new char[1024];
                for (int n; port == fd && (n = Linuxc.receiveMsgUart(port, buf, 50)) >= 0; ) {
                    in.append(buf, 0, n);
                    for (int s; (s = in.indexOf("\u00bb")) >= 0 && in.length() >= s + 7
                            && in.length() >= s + 7 + (in.charAt(s + 3) << 8 | in.charAt(s + 4)); ) {
                        int end = s + 7 + (in.charAt(s + 3) << 8 | in.charAt(s + 4));
                        char[] frame = new char[end - s];
                        in.getChars(s, end, frame, 0);
                        frames.add(frame);
                        in.delete(0, end);
                    }
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    public void d() {
        Linuxc.closeUart(fd);
        fd = -1;
    }

    public String h() {
        frames.clear();
        send(0x22);
        char[] f = next(0x22, 500);
        return f == null ? null : hex(f, 6, f.length - 10);
    }

    public String b(String uii) {
        int words = Integer.parseInt(uii.substring(0, 2), 16) >> 3;
        return uii.substring(4, 4 + words * 4);
    }

    public boolean a(int mode, int antennas) {
        frames.clear();
        return send(0x27, 0x22, 0xff, 0xff);
    }

    public void g() {
        send(0x28);
    }

    public int e() {
        frames.clear();
        send(0xb7);
        char[] f = next(0xb7, 500);
        return f == null ? -1 : (f[5] << 8 | f[6]) / 100;
    }

    public String[] f() {
        for (char[] f; (f = frames.poll()) != null; )
            if (f[2] == 0x22) return new String[]{"0000000000000000", hex(f, 6, f.length - 10), String.valueOf((byte) f[5])};
        return null;
    }

    /** Sends BB 00 cmd len data chk 7E. */
    private boolean send(int cmd, int... data) {
        char[] f = new char[data.length + 7];
        f[0] = 0xbb;
        f[2] = (char) cmd;
        f[4] = (char) data.length;
        int sum = cmd + data.length;
        for (int i = 0; i < data.length; i++) sum += f[5 + i] = (char) data[i];
        f[f.length - 2] = (char) (sum & 0xff);
        f[f.length - 1] = 0x7e;
        return fd > 0 && Linuxc.sendMsgUartHex(fd, new String(f), f.length) == f.length;
    }

    /** The next frame of the command, or null on an error frame or timeout. */
    private char[] next(int cmd, int timeoutMs) {
        try {
            for (char[] f; (f = frames.poll(timeoutMs, TimeUnit.MILLISECONDS)) != null; ) {
                if (f[2] == cmd) return f;
                if (f[2] == 0xff) return null;
            }
        } catch (InterruptedException ignored) {
        }
        return null;
    }

    private static String hex(char[] f, int from, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < from + len; i++) sb.append(String.format("%02X", (int) f[i]));
        return sb.toString();
    }
}
