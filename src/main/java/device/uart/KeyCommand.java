/*
 * The key is held both as an int and as chars, and nothing here keeps the two in step.
 */
package device.uart;

/** Address, data and a 24-bit key sent with command 0x1B. */
public class KeyCommand {
    public long address;
    public int btyeCount;
    public int len1;
    public char[] data;
    public int key;
    public char[] key2;
    public int highH;
    public int highL;
}
