/*
 * Builds and checks A0 frames. Outgoing frames are laid out by bytes() and sealed with checksum
 * when constructed. Received frames keep the check byte they arrived with, so isValid can compare
 * it against a freshly computed one.
 */
package com.daltavel.uhf.UHF5.transport;

import java.util.Arrays;

/**
 * One A0 frame: A0, length (= data + 3), address, command, data, check. The check byte is the two's
 * complement of the sum of all bytes before it, so a whole frame sums to 0 (mod 256).
 */
public class Frame {
    public final byte address, cmd;
    public final byte[] data;
    public final byte check;

    public Frame(byte address, byte cmd) {
        this(address, cmd, new byte[0]);
    }

    public Frame(byte address, byte cmd, byte[] data) {
        this.address = address;
        this.cmd = cmd;
        this.data = data;
        this.check = checksum(bytes());
    }

    /** A received frame, as CommandChannel cuts it from the stream. */
    public Frame(byte[] raw) {
        address = raw[2];
        cmd = raw[3];
        // Data is everything between the command byte and the last byte, and the length byte
        // raw[1] is not read; raw needs at least five bytes or copyOfRange throws.
        data = Arrays.copyOfRange(raw, 4, raw.length - 1);
        check = raw[raw.length - 1];
    }

    public byte[] toBytes() {
        byte[] b = bytes();
        // bytes() leaves the last slot 0; the stored check byte fills it.
        b[b.length - 1] = check;
        return b;
    }

    /** Whether the check byte matches the frame's other bytes. */
    public boolean isValid() {
        return check == checksum(bytes());
    }

    private byte[] bytes() {
        byte[] b = new byte[data.length + 5];
        b[0] = (byte) 0xA0;
        // Counts address, command, data and check: with 2 data bytes this is 5, and the whole
        // frame is 7 bytes.
        b[1] = (byte) (data.length + 3);
        b[2] = address;
        b[3] = cmd;
        System.arraycopy(data, 0, b, 4, data.length);
        return b;
    }

    private static byte checksum(byte[] b) {
        int sum = 0;
        // b.length - 1 skips the check slot, and & 0xFF adds each byte as 0..255 rather than as a
        // signed value.
        for (int i = 0; i < b.length - 1; i++) sum += b[i] & 0xFF;
        // Example: the no-data frame A0 03 01 72 sums to 0x116, so the check byte is 0xEA, and
        // 0x116 + 0xEA = 0x200, which is 0 mod 256.
        return (byte) -sum;
    }
}
