/*
 * The word, high and low bytes are separate fields, and nothing derives one from another.
 */
package device.uart;

/** A 16-bit word sent with command 0x17 (as its high and low byte). */
public class WordCommand {
    public int address;
    public int word;
    public int highH;
    public int highL;
}
