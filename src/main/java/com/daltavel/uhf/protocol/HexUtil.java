package com.daltavel.uhf.protocol;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Static hex/byte conversion helpers.
 */
public class HexUtil {

    public static byte[] hexStringsToBytes(String[] tokens, int count) {
        if (tokens == null) return null;
        // The output length is the smaller of tokens.length and count; 5 tokens with count 3 give
        // 3 bytes.
        int len = tokens.length < count ? tokens.length : count;
        byte[] out = new byte[len];
        // A bad token ends the loop with no error reported; that byte and the rest stay 0.
        try {
            for (int i = 0; i < len; i++) {
                // The cast keeps only the low 8 bits, so "1FF" gives (byte) 0xFF.
                out[i] = (byte) Integer.parseInt(tokens[i], 16);
            }
        } catch (NumberFormatException e) {
            // partial result on bad token
        }
        return out;
    }

    /** Format bytes {@code bytes[offset..offset+count]} as uppercase hex tokens
     *  separated by spaces. */
    public static String bytesToHexString(byte[] bytes, int offset, int count) {
        // A count past the end is clipped to the remaining bytes. offset must lie inside the
        // array, since bytes[offset] is read even when count is 0. Example: {0x0A, (byte) 0xFF},
        // offset 0, count 2 gives "0A FF".
        if (offset + count > bytes.length) {
            count = bytes.length - offset;
        }
        String result = String.format("%02X", bytes[offset]);
        for (int i = offset + 1; i < offset + count; i++) {
            result += String.format(" %02X", bytes[i]);
        }
        return result;
    }

    /** Take a hex-character string, drop any spaces, and split it into
     *  fixed-width chunks. Returns {@code null} on invalid input or empty
     *  input. */
    public static String[] splitHex(String input, int chunkSize) {
        String[] out;
        if (input == null || input.equals("")) return null;

        ArrayList<String> chunks = new ArrayList<String>();
        String current = "";
        int width = 0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) != ' ') {
                width++;
                // Each non-space character is checked on its own against the pattern; any non-hex
                // character makes the whole result null.
                if (Pattern.compile("^(([A-F])*([a-f])*(\\d)*)$")
                        .matcher(input.substring(i, i + 1)).matches()) {
                    current += input.substring(i, i + 1);
                    // A chunk is emitted when it holds chunkSize digits, or at the end of the
                    // input; "ABCDE" with chunkSize 2 gives "AB", "CD", "E".
                    if (width == chunkSize || (i == input.length() - 1 && current != null && !current.equals(""))) {
                        chunks.add(current);
                        current = "";
                        width = 0;
                    }
                } else {
                    return null;
                }
            }
        }
        if (!current.equals("")) chunks.add(current);
        if (chunks.size() > 0) {
            out = new String[chunks.size()];
            for (int i = 0; i < out.length; i++) out[i] = chunks.get(i);
        } else {
            // Input of spaces only yields null.
            return null;
        }
        return out;
    }

    /** Pack the first {@code strLen} hex characters of {@code input} into
     *  {@code out}; nothing is written unless {@code strLen} is even. */
    public static void writeHexBytes(String input, int strLen, byte[] out) {
        // An odd strLen writes nothing. out must hold at least strLen / 2 bytes.
        if (strLen % 2 != 0) return;
        for (int i = 0; i < strLen; i += 2) {
            byte hi = (byte) "0123456789ABCDEF".indexOf(input.toUpperCase().substring(i, i + 1));
            byte lo = (byte) "0123456789ABCDEF".indexOf(input.toUpperCase().substring(i + 1, i + 2));
            // Example: "3C" gives hi 3 and lo 12, so the byte is 0x3C.
            out[i / 2] = (byte) ((hi << 4 & 255) | (lo & 255));
        }
    }

    /** Decode an even-length hex string into bytes; an odd length throws
     *  {@link IllegalArgumentException}. */
    public static final byte[] hexToBytes(String hexStr) {
        // An empty string passes this check and yields a zero-length array.
        if (hexStr.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }

        char[] chars = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int length = hexStr.length();

        int i = 0;
        for (int j = 0; j < length; j += 2) {
            // A non-hex pair throws NumberFormatException. Masking with 255 and then byteValue
            // keeps the low 8 bits, so "FF" becomes -1.
            i = Integer.parseInt("" + chars[j] + chars[j + 1], 16) & 255;
            bytes[j / 2] = new Integer(i).byteValue();
        }
        return bytes;
    }

    /** Decode a hex-char string and return the bytes. Returns {@code null} on
     *  null or empty input. */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) return null;
        // Uppercasing lets hexNibble find lowercase digits in its uppercase table.
        hexString = hexString.toUpperCase();
        // An odd-length input drops its last character; "ABC" gives one byte, 0xAB.
        int byteLen = hexString.length() / 2;
        char[] achar = hexString.toCharArray();
        byte[] result = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            int i2 = i * 2;
            int hi = (hexNibble(achar[i2])) << 4;
            int lo = hexNibble(achar[i2 + 1]);
            result[i] = (byte) (hi | lo);
        }
        return result;
    }

    private static byte hexNibble(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

}
