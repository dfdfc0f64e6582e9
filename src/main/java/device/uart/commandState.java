/*
 * Static fields shared by the sending code and SendTask's reader thread; volatile makes changes to
 * code and received visible across threads.
 */
package device.uart;

/** The command awaiting the board's reply: its code, whether the reply came, and how long to wait (ms). */
public class commandState {
    public static volatile char code = '\u00fe';
    public static volatile boolean received;
    public static int timeout = 1000;
}
