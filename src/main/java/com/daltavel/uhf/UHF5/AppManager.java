/*
 * Lazily creates one shared instance and stores whatever context init is given; until init runs,
 * the stored context is null.
 */
package com.daltavel.uhf.UHF5;

import android.content.Context;

/** Keeps the application context for the reader demo (UHFApplication). */
public class AppManager {
    private static AppManager instance;
    private Context context;

    public static AppManager getInstance() {
        if (instance == null) instance = new AppManager();
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
