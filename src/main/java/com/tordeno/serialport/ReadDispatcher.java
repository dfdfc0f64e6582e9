/*
 * Connects a port's input stream to its receive handler. The read thread hands each chunk to
 * onDataRead, which posts it as a message so that listeners run on the handler's looper rather
 * than on the reading thread.
 */
package com.tordeno.serialport;

import android.os.Message;

import com.tordeno.serialport.thread.ReadThread;

import java.io.InputStream;

class ReadDispatcher extends ReadThread
{
    final PortController port;

    ReadDispatcher(PortController port, InputStream input)
    {
        super(input);
        this.port = port;
    }

    @Override
    public void onDataRead(byte[] readBytes)
    {
        // With no receive handler the chunk is dropped. Each chunk is a fresh array, so the
        // handler may keep it.
        if (port.receiveHandler != null)
        {
            Message message = Message.obtain();
            message.arg1 = 1;   // ReceiveHandler.handleMessage -> (arg1 == 1) ==> received.
            message.obj = readBytes;
            port.receiveHandler.sendMessage(message);
        }
    }
}
