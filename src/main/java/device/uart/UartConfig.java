/*
 * Plain mutable holder of four public int settings with no checks on their values.
 */
package device.uart;

public class UartConfig {

    public int address;
    public int length;
    public int command;
    public int value;

    /**
     * Leaves all four fields at zero until the caller assigns them.
     */
    public UartConfig() {

    }

    public UartConfig(int address, int length, int command, int value) {
        this.address = address;
        this.length = length;
        this.command = command;
        this.value = value;
    }
}
