/*
 * Public mutable fields only; no value here is checked or derived from another.
 */
package device.uart;

/** Register mode sent with command 0x07. */
public class ModeCommand {
    public int register;
    public int high;
    public int low;
    public int scale;
}
