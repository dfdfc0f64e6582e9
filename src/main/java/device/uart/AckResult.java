/*
 * Callback that SendTask calls on its own reader thread, not on the UI thread.
 */
package device.uart;

/** Gets each tag report of the board: PC, EPC and RSSI, one char per byte. */
public interface AckResult {
    void onResult(char[] result);
}
