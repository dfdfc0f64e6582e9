package com.daltavel.uhf.UHF1.handler;

import android.os.Handler;

/** Handler of the vendor-API demo application (UHF1Application.handler). */
public class ReaderHandler extends Handler {
}
