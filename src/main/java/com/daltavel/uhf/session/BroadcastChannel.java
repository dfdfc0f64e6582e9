/*
 * Wires CommandChannel to the rest of the app. Frames go to ReaderDevice.dispatchFrame with
 * ReaderDevice.frameListener, and a lost connection becomes a com.reader.helper.onLostConnect
 * intent. Each raw read or write is passed as hex in a com.reader.helper.writeData intent, with
 * type 16 for received bytes and 17 for sent bytes.
 */
package com.daltavel.uhf.session;

import android.content.Intent;

import com.daltavel.uhf.protocol.HexUtil;
import com.daltavel.uhf.UHF5.transport.CommandChannel;
import com.daltavel.uhf.UHF5.transport.Frame;

import java.io.InputStream;
import java.io.OutputStream;

class BroadcastChannel extends CommandChannel {
    final ReaderDevice owner;

    /**
     * super starts the read thread, so these callbacks can run before owner is set; none of them
     * reads owner.
     */
    BroadcastChannel(ReaderDevice device, InputStream input, OutputStream output) {
        super(input, output);
        this.owner = device;
    }

    @Override
    public void onConnectionLost() {
        ReaderDevice.context.send(new Intent("com.reader.helper.onLostConnect"));
    }

    @Override
    public void onFrame(Frame frame) {
        ReaderDevice.dispatchFrame(ReaderDevice.frameListener, frame);
    }

    @Override
    public void onRawReceived(byte[] raw) {
        String hex = HexUtil.bytesToHexString(raw, 0, raw.length);
        Intent intent = new Intent("com.reader.helper.writeData");
        intent.putExtra("type", 16);
        intent.putExtra("log", hex);
        ReaderDevice.context.send(intent);
    }

    @Override
    public void onRawSent(byte[] raw) {
        String hex = HexUtil.bytesToHexString(raw, 0, raw.length);
        Intent intent = new Intent("com.reader.helper.writeData");
        intent.putExtra("type", 17);
        intent.putExtra("log", hex);
        ReaderDevice.context.send(intent);
    }
}
