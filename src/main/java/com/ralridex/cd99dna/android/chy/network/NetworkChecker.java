/*
 * Checks network connectivity through ConnectivityManager. The constructor caches the active
 * network info once. isNetworkAvailable queries the active network again on each call and stores
 * the answer in connected.
 */
package com.ralridex.cd99dna.android.chy.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <strong>网络状态检查</strong>
 */

public class NetworkChecker {

    boolean connected = false;
    NetworkInfo networkInfo;
    ConnectivityManager connectivityManager;
    private Context context = null;

    /**
     * 通过检查当前网络是否可用
     */
    public NetworkChecker(Context context) {
        this.context = context;
        loadNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(this.context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network (null) and an active but unavailable one both give false.
        if (ni != null) {
            if (ni.isAvailable()) {
                connected = true;
            } else {
                connected = false;
            }
        } else {
            connected = false;
        }
        return connected;
    }

    /**
     * 加载networkInfo 网络信息类
     */
    private void loadNetworkInfo() {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This snapshot from construction time is not read by isNetworkAvailable.
        networkInfo = connectivityManager.getActiveNetworkInfo();
    }

}
