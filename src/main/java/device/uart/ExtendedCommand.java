/*
 * Mutable holder with public fields. The high/low, extra and register-count byte halves are
 * separate fields, and nothing in this class derives them from the whole values or checks the
 * array lengths.
 */
package device.uart;

/** Address, data, flag, extra word and registers sent with commands 0x19 and 0x1A. */
public class ExtendedCommand {
    public long address;
    public int btyeCount;
    public int len1;
    public char[] data;
    public int flag;
    public int extra;
    public int numOfReg;
    public char[] words;
    public int highH;
    public int highL;
    public int extraH;
    public int extraL;
    public int numOfRegH;
    public int numOfRegL;
}
