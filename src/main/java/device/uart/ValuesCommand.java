/*
 * count and values.length are separate fields, and nothing here keeps them equal.
 */
package device.uart;

/** Values sent with command 0x02: count values, kept to three decimals. */
public class ValuesCommand {
    public int count;
    public double[] values;
}
