/*
 * Works with the shared commandState. This thread reads the awaited code, fills the command object
 * and then sets received when the matching reply arrives, so the waiting side can watch received.
 * Tag reports go to whichever AckResult is set at that moment.
 */
package device.uart;

import java.util.Arrays;

import jni.Linuxc;

/**
 * Reads the board's frames (BB cmd N data chk CR LF) from the UART on its own thread. The reply to the
 * awaited command fills the command object sent with it and marks it received; a tag report (command
 * 0x17 with data) goes to the AckResult. Frames whose check byte does not match are dropped.
 */
public class SendTask extends Thread {
    private final UartSender uart;
    /**
     * The field is volatile so that a listener set from another thread after start is seen by the
     * reader loop.
     */
    private volatile AckResult result;

    public SendTask(UartSender uart) {
        this.uart = uart;
        // As a daemon thread, the reader does not keep the JVM alive on its own.
        setDaemon(true);
    }

    /**
     * The int parameters are ignored and the method only starts the thread, so a second call
     * throws IllegalThreadStateException.
     */
    public void execute(int... params) {
        start();
    }

    public void onResult(AckResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        char[] buf = new char[512];
        StringBuilder pending = new StringBuilder();
        // The loop ends on the first negative count. Each read appends n chars to pending, which
        // carries a partial frame over to the next read.
        for (int n; (n = Linuxc.receiveMsgUart(uart.fd, buf, 100)) >= 0; ) {
            pending.append(buf, 0, n);
            int start;
            // A frame is cut only once the start char is found, the length char N at start+2 is
            // present, and start+N+6 chars are buffered (start, command, length, N data, check,
            // CR, LF). Example: N = 3 needs 9 chars from start.
            while ((start = pending.indexOf("\u00bb")) >= 0 && pending.length() > start + 2
                    && pending.length() >= start + pending.charAt(start + 2) + 6) {
                char[] frame = new char[pending.charAt(start + 2) + 6];
                pending.getChars(start, start + frame.length, frame, 0);
                // Deleting from 0 drops any noise before the start char together with the frame.
                pending.delete(0, start + frame.length);
                onFrame(frame);
            }
        }
    }

    private void onFrame(char[] f) {
        // The check is the low byte of the sum of indexes 1 to n+2 (command, length, data); for
        // example, n = 1 sums f[1], f[2] and f[3] and compares the result with f[4]. CR and LF are
        // not checked.
        int n = f[2], sum = 0;
        for (int i = 1; i < n + 3; i++) sum += f[i];
        if ((sum & 0xff) != f[n + 3]) return;
        char[] data = Arrays.copyOfRange(f, 3, 3 + n);
        // A reply counts only for the awaited code and only once; a repeat with that code then
        // falls through to the 0x17 test.
        if (f[1] == commandState.code && !commandState.received) {
            // fill runs before received is set, so the volatile write lets a thread that sees
            // received true also see the filled fields.
            fill(uart.o, data);
            commandState.received = true;
        } else if (f[1] == 0x17 && n > 0 && result != null) {
            result.onResult(data);
        }
    }

    /** Version reply: one byte, major in the high nibble, minor in the low. Power reply: power, flag, status. */
    private static void fill(Object o, char[] d) {
        // Example: reply byte 0x23 sets command 2 and value 3, and length is set to the reply
        // size.
        if (o instanceof UartConfig && d.length > 0) {
            ((UartConfig) o).length = d.length;
            ((UartConfig) o).command = d[0] >> 4;
            ((UartConfig) o).value = d[0] & 0x0f;
        } else if (o instanceof ConfigCommand) {
            // Each field is set only when the reply is long enough, so a short reply leaves the
            // remaining fields unchanged.
            if (d.length > 0) ((ConfigCommand) o).power = d[0];
            if (d.length > 1) ((ConfigCommand) o).flag = d[1];
            if (d.length > 2) ((ConfigCommand) o).status = d[2];
        }
    }
}
