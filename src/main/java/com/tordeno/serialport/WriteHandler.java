/*
 * Writes each message's byte array to the port's output stream on the handler's looper. It then
 * echoes the same array to receiveHandler with arg1 set to 2, so sendListener learns what was
 * sent. A write is skipped when readThread or outputStream is unset, or when the array is null or
 * empty.
 */
package com.tordeno.serialport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

class WriteHandler extends Handler
{
    final PortController port;

    WriteHandler(PortController port, Looper looper)
    {
        super(looper);
        this.port = port;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Assumes obj holds a byte array; any other type throws ClassCastException here.
        byte[] writeBytes = (byte[]) msg.obj;
        if (port.readThread != null && port.outputStream != null && writeBytes != null && writeBytes.length > 0)
        {
            try
            {
                port.outputStream.write(writeBytes);
                // The echo is posted only after flush returns without IOException; a failed write
                // is printed and not reported to sendListener.
                port.outputStream.flush();

                // Send a message to Receive Handler
                {
                    Message message = Message.obtain();
                    message.arg1 = 2;   // ReceiveHandler.handleMessage -> (arg1 == 2) ==> send.
                    message.obj = writeBytes;
                    port.receiveHandler.sendMessage(message);
                }
            }
            catch (IOException e) { e.printStackTrace(); }
        }
    }
}
