/*
 * Extends UHF1Application, so it carries the reader, settings and running members that AppState
 * reads and sets. The constructor installs a fresh ReaderSettings, and sendCommand hands bytes
 * straight to the serial session's sendBytes.
 */
package com.daltavel.uhf.UHF1.reader;

import android.app.Activity;

import com.daltavel.uhf.UHF1.UHF1Application;
import com.daltavel.uhf.serial.SerialReader;

/**
 * The reader that the app's UHF screen keeps in AppState.reader: the vendor-API reader with its
 * settings and running flag (as UHF1Application holds them), and the BB serial session whose
 * commands PacketParser re-sends through sendCommand, with that session's read settings.
 */
public class UhfReader extends UHF1Application {
    /**
     * Final, so each reader object keeps one serial session for its whole life.
     */
    public final SerialReader serial = new SerialReader();
    /** How read data is shown: 1 = one char per byte, 2 = decoded text, else hex. */
    public int antennaGroup;
    public int qValue;
    /** Set to keep the next Q/session reply from being passed to settingsHandler. */
    public boolean channelIndex;

    public UhfReader(Activity activity) {
        settings = new ReaderSettings();
    }

    public void sendCommand(byte[] command) {
        serial.sendBytes(command);
    }
}
