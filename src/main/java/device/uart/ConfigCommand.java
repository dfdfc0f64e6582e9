/*
 * The caller sets channel, range and filter before sending; SendTask.fill writes power, flag and
 * status.
 */
package device.uart;

/** Channel, range and filter sent with command 0x00; power, flag and status read back with 0x0C. */
public class ConfigCommand {
    public int command;
    public int channel;
    public int range;
    public int filter;
    public int power;
    public int flag;
    public int status;
}
