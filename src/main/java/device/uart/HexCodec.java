/*
 * Two static helpers: one splits a value into four big-endian chars, the other prints chars as hex
 * text.
 */
package device.uart;

public class HexCodec {
    /** Puts the low four bytes of value into out, high byte first. */
    public static void encode(long value, char[] out) {
        // Example: 0x12345678 gives 0x12, 0x34, 0x56, 0x78; out must hold at least four chars.
        for (int i = 0; i < 4; i++) out[i] = (char) ((value >> (24 - 8 * i)) & 0xff);
    }

    /** The first len chars as upper-case hex bytes, each followed by a space. */
    public static String encode(char[] data, int len) {
        StringBuilder sb = new StringBuilder();
        // Masking keeps only the low byte, so char 0x1BB prints as "BB ".
        for (int i = 0; i < len; i++) sb.append(String.format("%02X ", data[i] & 0xff));
        return sb.toString();
    }
}
