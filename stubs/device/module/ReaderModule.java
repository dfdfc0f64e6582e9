package module;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for a UHF reader module on a serial line, for tests and the start. It opens a pty pair
 * (target/native/ptypair, built from stubs/native); the app opens {@link #path}. The module reads the
 * frames the app writes and answers them in one of three protocols: BB (BB type cmd len data chk 7E),
 * A0 (A0 len addr cmd data chk) or the UART board's (BB cmd N data chk CR LF). Tag reports are computed
 * from the tags a test puts in {@link #field}; settings the app writes (power, region, Q) are kept and
 * read back.
 */
public class ReaderModule implements Closeable {
    public enum Protocol { BB, A0, UART }

    /** A tag in the field: EPC, TID, user memory and access password, RSSI in dBm. */
    public static class Tag {
        public final byte[] epc, tid;
        public byte[] user = new byte[8], password = new byte[4];
        public int rssi;

        public Tag(String epcHex, String tidHex, int rssi) {
            epc = hex(epcHex);
            tid = hex(tidHex);
            this.rssi = rssi;
        }

        byte[] pc() {
            return new byte[]{(byte) (epc.length / 2 << 3), 0};
        }
    }

    public final String path;
    public final List<Tag> field = new CopyOnWriteArrayList<>();
    /** Every frame the app sent, as upper-case hex. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    public String firmware = "M100 26dBm V2.0";
    public int power = 2000, region = 1, antenna, uartPower = 30;
    public byte[] query = {0x10, 0x20};

    private final Protocol protocol;
    private final Process relay;
    private final OutputStream toApp;
    private volatile Thread stream;
    private byte[] mask = new byte[0];

    public ReaderModule(Protocol protocol) throws IOException {
        this.protocol = protocol;
        relay = new ProcessBuilder("target/native/ptypair").start();
        toApp = relay.getOutputStream();
        InputStream fromApp = relay.getInputStream();
        StringBuilder line = new StringBuilder();
        for (int c; (c = fromApp.read()) != '\n'; ) {
            if (c < 0) throw new IOException("ptypair");
            line.append((char) c);
        }
        path = line.toString();
        Thread t = new Thread(() -> readLoop(fromApp), "module-" + protocol);
        t.setDaemon(true);
        t.start();
    }

    public int count(String hexPrefix) {
        int n = 0;
        for (String f : received) if (f.startsWith(hexPrefix)) n++;
        return n;
    }

    /** Waits up to 5 s for done, meanwhile running the main looper and moving its clock on 10 ms a step. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @Override
    public void close() {
        stream = null;
        relay.destroy();
    }

    private void readLoop(InputStream in) {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                pending.write(buf, 0, n);
                byte[] b = pending.toByteArray();
                int i = 0;
                while (i < b.length) {
                    int head = protocol == Protocol.A0 ? 0xA0 : 0xBB;
                    if ((b[i] & 0xFF) != head) { i++; continue; }
                    int len = frameLength(b, i);
                    if (len < 0 || i + len > b.length) break;
                    byte[] f = Arrays.copyOfRange(b, i, i + len);
                    received.add(hexOf(f));
                    handle(f);
                    i += len;
                }
                pending.reset();
                pending.write(b, i, b.length - i);
            }
        } catch (IOException ignored) {
        }
    }

    private int frameLength(byte[] b, int i) {
        switch (protocol) {
            case A0: return i + 1 < b.length ? (b[i + 1] & 0xFF) + 2 : -1;
            case UART: return i + 2 < b.length ? (b[i + 2] & 0xFF) + 6 : -1;
            default: return i + 4 < b.length ? ((b[i + 3] & 0xFF) << 8 | b[i + 4] & 0xFF) + 7 : -1;
        }
    }

    private void handle(byte[] f) throws IOException {
        if (protocol == Protocol.A0) handleA0(f[3] & 0xFF, Arrays.copyOfRange(f, 4, f.length - 1));
        else if (protocol == Protocol.UART) handleUart(f[1] & 0xFF);
        else handleBb(f[2] & 0xFF, Arrays.copyOfRange(f, 5, f.length - 2));
    }

    // ── BB protocol ──
    private void handleBb(int cmd, byte[] d) throws IOException {
        switch (cmd) {
            case 0x03: bb(1, 3, cat(new byte[]{d[0]}, firmware.getBytes())); break;
            case 0x22: if (field.isEmpty()) bbError(0x15); else for (Tag t : field) bbNotice(t); break;
            case 0x27: startStream(((d[1] & 0xFF) << 8) | (d[2] & 0xFF)); break;
            case 0x28: stream = null; bb(1, cmd, new byte[]{0}); break;
            case 0x0D: bb(1, cmd, query); break;
            case 0x0E: query = d; bb(1, cmd, new byte[]{0}); break;
            case 0x07: region = d[0]; bb(1, cmd, new byte[]{0}); break;
            case 0xB6: power = (d[0] & 0xFF) << 8 | d[1] & 0xFF; bb(1, cmd, new byte[]{0}); break;
            case 0xB7: bb(1, cmd, new byte[]{(byte) (power >> 8), (byte) power}); break;
            // The seven bytes before the mask are never read, and only a read (0x39) consults the
            // mask, which is matched against the EPC's first bytes; a Gen2 Select instead compares
            // the mask with the memory bank and bit offset that it names.
            case 0x0C: mask = Arrays.copyOfRange(d, 7, d.length); bb(1, cmd, new byte[]{0}); break;
            case 0x39: bbRead(d); break;
            default: bbError(0x17);
        }
    }

    private void bbRead(byte[] d) throws IOException {
        Tag tag = null;
        for (Tag t : field) if (startsWith(t.epc, mask)) { tag = t; break; }
        if (tag == null) { bbError(0x09); return; }
        if (!Arrays.equals(tag.password, Arrays.copyOfRange(d, 0, 4))) { bbError(0x16); return; }
        byte[] mem = d[4] == 1 ? cat(tag.pc(), tag.epc) : d[4] == 2 ? tag.tid : d[4] == 3 ? tag.user : tag.password;
        int from = ((d[5] & 0xFF) << 8 | d[6] & 0xFF) * 2, to = from + ((d[7] & 0xFF) << 8 | d[8] & 0xFF) * 2;
        if (to > mem.length) { bbError(0xA3); return; }
        byte[] pcEpc = cat(tag.pc(), tag.epc);
        bb(1, 0x39, cat(new byte[]{(byte) pcEpc.length}, cat(pcEpc, Arrays.copyOfRange(mem, from, to))));
    }

    private void bbNotice(Tag t) throws IOException {
        byte[] pcEpc = cat(t.pc(), t.epc);
        int crc = ~crc16(pcEpc) & 0xFFFF;
        bb(2, 0x22, cat(new byte[]{(byte) t.rssi}, cat(pcEpc, new byte[]{(byte) (crc >> 8), (byte) crc})));
    }

    private void bbError(int code) throws IOException {
        bb(1, 0xFF, new byte[]{(byte) code});
    }

    private void bb(int type, int cmd, byte[] d) throws IOException {
        byte[] f = cat(new byte[]{(byte) 0xBB, (byte) type, (byte) cmd, (byte) (d.length >> 8), (byte) d.length}, cat(d, new byte[2]));
        f[f.length - 2] = (byte) sum(f, 1, f.length - 2);
        f[f.length - 1] = 0x7E;
        send(f);
    }

    // ── A0 protocol ──
    private void handleA0(int cmd, byte[] d) throws IOException {
        switch (cmd) {
            case 0x72: a0(cmd, new byte[]{2, 0}); break;
            case 0x74: antenna = d[0]; a0(cmd, new byte[]{0x10}); break;
            case 0x76: power = d[0]; a0(cmd, new byte[]{0x10}); break;
            case 0x77: a0(cmd, new byte[]{(byte) power}); break;
            case 0x89:
                for (Tag t : field) a0(cmd, cat(new byte[]{(byte) antenna}, cat(cat(t.pc(), t.epc), new byte[]{(byte) t.rssi})));
                a0(cmd, new byte[]{(byte) antenna, 0, (byte) field.size(), 0, 0, 0, (byte) field.size()});
                break;
            case 0xB0:
                for (Tag t : field) a0(cmd, cat(new byte[]{(byte) antenna}, t.epc));
                a0(cmd, new byte[]{(byte) antenna, (byte) field.size()});
                break;
            default: a0(cmd, new byte[]{0x11});
        }
    }

    private void a0(int cmd, byte[] d) throws IOException {
        byte[] f = cat(new byte[]{(byte) 0xA0, (byte) (d.length + 3), 1, (byte) cmd}, cat(d, new byte[1]));
        f[f.length - 1] = (byte) -sum(f, 0, f.length - 1);
        send(f);
    }

    // ── UART board ──
    private void handleUart(int cmd) throws IOException {
        switch (cmd) {
            case 0x0B: uart(cmd, new byte[]{0x25}); break;
            case 0x0C: uart(cmd, new byte[]{(byte) uartPower}); break;
            case 0x17: uart(cmd, new byte[0]); startStream(-1); break;
            case 0x18: stream = null; uart(cmd, new byte[0]); break;
            default: uart(cmd, new byte[0]);
        }
    }

    private void uart(int cmd, byte[] d) throws IOException {
        byte[] f = cat(new byte[]{(byte) 0xBB, (byte) cmd, (byte) d.length}, cat(d, new byte[]{0, '\r', '\n'}));
        f[d.length + 3] = (byte) sum(f, 1, d.length + 3);
        send(f);
    }

    /** Reports every tag in the field each 20 ms round: rounds times (BB multi-poll) or until stopped. */
    private void startStream(int rounds) {
        Thread t = new Thread(() -> {
            try {
                for (int r = 0; stream == Thread.currentThread() && r != rounds; r++) {
                    for (Tag tag : field) {
                        if (protocol == Protocol.BB) bbNotice(tag);
                        else uart(0x17, cat(cat(tag.pc(), tag.epc), new byte[]{(byte) (tag.rssi * 10 >> 8), (byte) (tag.rssi * 10)}));
                    }
                    Thread.sleep(20);
                }
            } catch (Exception ignored) {
            }
        });
        stream = t;
        t.setDaemon(true);
        t.start();
    }

    private synchronized void send(byte[] f) throws IOException {
        toApp.write(f);
        toApp.flush();
    }

    // ── helpers ──
    static int crc16(byte[] b) {
        int crc = 0xFFFF;
        for (byte x : b) {
            crc ^= (x & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    static int sum(byte[] b, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) s += b[i] & 0xFF;
        return s;
    }

    static boolean startsWith(byte[] b, byte[] prefix) {
        return b.length >= prefix.length && Arrays.equals(Arrays.copyOf(b, prefix.length), prefix);
    }

    static byte[] cat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public static String hexOf(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }
}
