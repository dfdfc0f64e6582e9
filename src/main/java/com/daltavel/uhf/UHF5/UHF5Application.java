/*
 * Application start-up that initialises ReaderDevice with the application context, printing any
 * failure, then writes 1 to the SCANNER_OUTPUT_MODE system setting when it reads as 0 or less or
 * is absent.
 */
package com.daltavel.uhf.UHF5;

import android.app.Application;
import android.provider.Settings;

import com.daltavel.uhf.session.ReaderDevice;

public class UHF5Application extends Application {
    private static UHF5Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            ReaderDevice.init(getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        boolean isScanUsed = Settings.System.getInt(getContentResolver(),
                "SCANNER_OUTPUT_MODE", 0) > 0;

        // Turn the scanner output on when it is off
        if (!isScanUsed) {
            Settings.System.putInt(getContentResolver(),
                    "SCANNER_OUTPUT_MODE", 1);
        }
    }
}
