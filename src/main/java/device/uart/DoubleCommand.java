/*
 * Each value is kept with its high and low byte parts as separate fields, and nothing here splits
 * them.
 */
package device.uart;

/** Two 16-bit values sent with command 0x1D. */
public class DoubleCommand {
    public int key2;
    public int highValue;
    public int key2H;
    public int key2L;
    public int highH;
    public int highL;
}
