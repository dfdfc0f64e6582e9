/*
 * A single public field, 0 by default; no range check keeps it within a byte.
 */
package device.uart;

/** One byte sent with command 0x23. */
public class SingleCommand {
    public int singleValue;
}
