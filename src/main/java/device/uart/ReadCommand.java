/*
 * The address is a long and the data a char array; highH and highL hold separate byte halves.
 */
package device.uart;

/** Address and data sent with command 0x1C. */
public class ReadCommand {
    public long address;
    public int btyeCount;
    public int len1;
    public char[] data;
    public int highH;
    public int highL;
}
