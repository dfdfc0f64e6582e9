/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte with the
 * high nibble first. The encoders work on a slice given by offset and length, and the decoder
 * takes a whole char array and throws on bad input.
 */
package com.ralridex.cd99dna.android.chy;

public final class HexUtil {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',};

    /**
     * Encodes b[offset..offset+len) in order; for example {0x1F, (byte) 0xA0} gives "1FA0".
     */
    public static String bytesToHex(byte[] b, int offset, int len) {
        char[] c = new char[len * 2];
        int c_idx = 0;
        for (int idx = offset, end = offset + len; idx < end; idx++) {
            byte v = b[idx];
            // The mask removes sign extension: byte 0xA0 is -96, -96 >> 4 is -6, and -6 & 0xF is
            // 10, which selects 'A'.
            c[c_idx++] = HEX_DIGITS[(v >> 4) & 0xF];
            c[c_idx++] = HEX_DIGITS[v & 0xF];
        }

        return new String(c);
    }

    /**
     * Walks the slice from its last byte to its first but keeps each byte's high nibble first, so
     * {0x1F, (byte) 0xA0} gives "A01F", not "0AF1".
     */
    public static String bytesToHexReversed(byte[] b, int offset, int len) {
        char[] chars = new char[len * 2];
        int c_idx = 0;
        for (int idx = (offset + len) - 1; idx >= offset; idx--) {
            byte v = b[idx];
            chars[c_idx++] = HEX_DIGITS[(v >> 4) & 0xF];
            chars[c_idx++] = HEX_DIGITS[v & 0xF];
        }

        return new String(chars);
    }

    public static byte[] hexToBytes(char[] hex) {
        int length = hex.length;

        // Each byte needs exactly two characters, so "ABC" is rejected before any output is
        // allocated.
        if ((length % 2) != 0) {
            throw new RuntimeException("Odd number of characters.");
        }

        byte[] out = new byte[length >> 1];

        for (int i = 0, j = 0; j < length; i++) {
            // Character.digit accepts both cases, so "1fA0" and "1FA0" both decode to {0x1F,
            // (byte) 0xA0}.
            int f = hexDigitValue(hex[j], j) << 4;
            j++;
            f = f | hexDigitValue(hex[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }

    /**
     * idx is used only in the error message, to point at the position of the offending character.
     */
    protected static int hexDigitValue(char c, int idx) {
        int value = Character.digit(c, 16);

        if (value == -1) {
            throw new RuntimeException("Illegal hexadecimal character " + c
                    + " at index " + idx);
        }

        return value;
    }

}
