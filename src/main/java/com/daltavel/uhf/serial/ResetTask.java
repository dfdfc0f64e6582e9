/*
 * Runnable that sends an operation command with 0xffff, a stop-read command and the operation
 * command again, 20 ms apart, then calls AppState.notifyReady. SerialReader keeps one instance as
 * pollRunnable.
 */
package com.daltavel.uhf.serial;

import android.util.Log;

import com.daltavel.uhf.b.a.encode.PacketBuilder;
import com.daltavel.uhf.protocol.AppState;

class ResetTask implements Runnable {

    final SerialReader reader;

    ResetTask(SerialReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        try {
            reader.sendBytes(PacketBuilder.buildOperation(0xffff));
            Thread.sleep(20);
            reader.sendBytes(PacketBuilder.buildStopRead());
            Thread.sleep(20);
            reader.sendBytes(PacketBuilder.buildOperation(0xffff));
            AppState.notifyReady();
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, ends the sequence before notifyReady
            // and is logged under the reader's modelName tag.
            e.printStackTrace();
            Log.d(reader.modelName, String.valueOf(e.getMessage()));
        }
    }
}
