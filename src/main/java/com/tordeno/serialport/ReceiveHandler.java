/*
 * Runs on the looper given at construction and dispatches two message kinds by arg1. A value of 1
 * carries bytes read by the read thread and goes to receiveListener; a value of 2 carries bytes
 * written by WriteHandler and goes to sendListener. Messages with another arg1, no payload, or an
 * unset listener are ignored.
 */
package com.tordeno.serialport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.rscja.util.HexUtils;

class ReceiveHandler extends Handler
{
    final PortController port;

    ReceiveHandler(PortController port, Looper looper)
    {
        super(looper);
        this.port = port;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.arg1 == 1 && msg.obj != null)
        {
            // ReadThread readBytes.
            if (port.receiveListener != null)
            {
                // The hex dump walks the whole array, so every chunk is logged in full.
                Log.d(PortController.TAG, "handle(received): readBytes = " + HexUtils.bytesToHex((byte[]) msg.obj, ((byte[]) msg.obj).length));
                port.receiveListener.onReceived((byte[]) msg.obj);
            }
        }
        else if (msg.arg1 == 2 && msg.obj != null)
        {
            // WriteHandler readBytes.
            if (port.sendListener != null)
            {
                Log.d(PortController.TAG, "handle(send): readBytes = " + HexUtils.bytesToHex((byte[]) msg.obj, ((byte[]) msg.obj).length));
                port.sendListener.onSent((byte[]) msg.obj);
            }
        }
    }
}
