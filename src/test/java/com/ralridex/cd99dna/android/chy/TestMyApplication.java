/*
 * Runs the normal application start, then writes entries into the "server" preferences that send
 * the push server and two fixed hosts to the loopback stub.
 */
package com.ralridex.cd99dna.android.chy;

/**
 * The app under every Robolectric test (Robolectric picks "Test" + the manifest's application class): the fixed
 * server addresses that the code names are pointed at the stub server on 127.0.0.1, so no test sends a packet to them.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // commit() writes synchronously, so the entries are in place once onCreate returns.
        getSharedPreferences("server", MODE_PRIVATE).edit()
                .putString("push_server", "http://127.0.0.1:2222")
                .putString("203.0.113.10", "127.0.0.1")
                .putString("192.168.1.136", "127.0.0.1")
                .commit();
    }
}
