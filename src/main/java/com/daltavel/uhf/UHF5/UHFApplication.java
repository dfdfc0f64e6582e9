/*
 * Application entry that initialises ReaderDevice and AppManager with the application context on
 * create, and on terminate finishes every activity in its list, closes any open network or
 * Bluetooth socket and exits the process.
 */
package com.daltavel.uhf.UHF5;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothSocket;

import com.daltavel.uhf.session.ReaderDevice;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 程序入口类
 */
public class UHFApplication extends Application {

    private Socket socket = null;
    private BluetoothSocket bluetoothSocket = null;

    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();

        // 对象的初始化
        try {
            ReaderDevice.init( getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs even if ReaderDevice init threw, since that failure is only printed.
        AppManager.getInstance().init( getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Close application
        for (Activity activity : activities) {
            try {
                activity.finish();
            } catch (Exception ex) {
                // One activity failing to finish does not stop the others from being finished.
                continue;
            }
        }
        try {
            if (socket != null)
                socket.close();
            if (bluetoothSocket != null)
                bluetoothSocket.close();
        } catch (IOException ex) {
        }
        socket = null;
        bluetoothSocket = null;

        // Runs after cleanup; a socket close failure is ignored, so the exit still happens.
        System.exit(0); // 正常退出
    }
}
