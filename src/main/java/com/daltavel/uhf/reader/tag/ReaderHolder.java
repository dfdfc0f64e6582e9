package com.daltavel.uhf.reader.tag;

import jni.Linuxc;

import com.daltavel.uhf.protocol.AppState;
import device.uart.UartSender;

/**
 * A single class for receiving and sending label data
 */
public class ReaderHolder {

    public static UartSender driver;

    private static ReaderHolder instance = null;

    /**
     * Opens the port on first use; returns null while it cannot be opened
     */
    public static ReaderHolder getInstance() {
        // The instance is set only when the port opens. Until then, each call builds and opens a
        // new driver, replacing the previous one.
        if (instance == null) {
            driver = new UartSender(AppState.devicePath,
                    Linuxc.h, 1, 0);
            driver.fd = driver.openPort(driver);
            if (driver.fd > 0) {
                instance = new ReaderHolder();
            }
        }
        return instance;
    }

}
