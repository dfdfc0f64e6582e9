package jni;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the vendor's native UART library (jni.Linuxc). openUart opens the device file (a tty
 * or the pty of a test's reader module) and returns a handle > 0 standing for its fd; the line is
 * used as it is set up (setUart changes nothing on a pty). Chars go out and come in as one byte each.
 */
public class Linuxc {
    /** The baud rate the reader board runs at. */
    public static int h = 115200;

    private static final List<FileInputStream> inputs = new ArrayList<FileInputStream>();
    private static final List<FileOutputStream> outputs = new ArrayList<FileOutputStream>();

    public static synchronized int openUart(String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            inputs.add(new FileInputStream(file.getFD()));
            outputs.add(new FileOutputStream(file.getFD()));
            return inputs.size();
        } catch (IOException e) {
            return -1;
        }
    }

    public static void setUart(int fd, int baudRate, int dataBits, int stopBits) {
    }

    public static synchronized void closeUart(int fd) {
        try {
            inputs.get(fd - 1).close();
        } catch (Exception ignored) {
        }
    }

    public static int sendMsgUartHex(int fd, String msg, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) bytes[i] = (byte) msg.charAt(i);
        try {
            outputs.get(fd - 1).write(bytes);
            return len;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Waits up to timeoutMs for input, then reads what has arrived into buf: the count, 0 if none, -1 once closed. */
    public static int receiveMsgUart(int fd, char[] buf, int timeoutMs) {
        try {
            FileInputStream in = inputs.get(fd - 1);
            for (int waited = 0; in.available() == 0; waited += 5) {
                if (waited >= timeoutMs) return 0;
                Thread.sleep(5);
            }
            byte[] bytes = new byte[Math.min(buf.length, in.available())];
            int n = in.read(bytes);
            for (int i = 0; i < n; i++) buf[i] = (char) (bytes[i] & 0xff);
            return n;
        } catch (Exception e) {
            return -1;
        }
    }
}
