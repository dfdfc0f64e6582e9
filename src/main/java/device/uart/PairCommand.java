/*
 * Public fields with no checks; both stay 0 until set.
 */
package device.uart;

/** Two values sent with command 0x09. */
public class PairCommand {
    public int first;
    public int second;
}
