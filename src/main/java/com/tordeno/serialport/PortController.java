package com.tordeno.serialport;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tordeno.serialport.listener.PortCallback;
import com.tordeno.serialport.listener.PortError;
import com.tordeno.serialport.listener.ReceiveListener;
import com.tordeno.serialport.listener.SendListener;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One open serial port. Bytes read reach the ReceiveListener on the main looper; send hands bytes
 * to a writer thread, and each write is then echoed to the SendListener on the main looper.
 */
public class PortController
{
    static final String TAG = PortController.class.getSimpleName();

    ReceiveListener receiveListener;
    SendListener sendListener;
    private PortCallback portCallback;
    ReceiveHandler receiveHandler;
    private WriteHandler writeHandler;
    ReadDispatcher readThread;
    OutputStream outputStream;
    private SerialPort port;

    public void setReadListener(ReceiveListener listener)
    {
        receiveListener = listener;
    }

    public void setSendListener(SendListener listener)
    {
        sendListener = listener;
    }

    public void setPortCallback(PortCallback callback)
    {
        portCallback = callback;
    }

    /**
     * Opens device at baudRate and starts the reader and writer threads. Reports the outcome to the
     * PortCallback: NO_READ_WRITE_PERMISSION when the device cannot be made accessible, OPEN_FAIL
     * when the native open fails. A port this controller opened before is closed first.
     */
    public boolean open(File device, int baudRate)
    {
        close();
        try
        {
            port = new SerialPort(device, baudRate, 0);
        }
        catch (SecurityException e)
        {
            if (portCallback != null) portCallback.onOpenFailed(device, PortError.NO_READ_WRITE_PERMISSION);
            return false;
        }
        catch (Exception e)
        {
            if (portCallback != null) portCallback.onOpenFailed(device, PortError.OPEN_FAIL);
            return false;
        }
        outputStream = port.getOutputStream();
        receiveHandler = new ReceiveHandler(this, Looper.getMainLooper());
        HandlerThread writer = new HandlerThread(TAG);
        writer.start();
        writeHandler = new WriteHandler(this, writer.getLooper());
        readThread = new ReadDispatcher(this, port.getInputStream());
        readThread.start();
        if (portCallback != null) portCallback.onOpened(device);
        return true;
    }

    public void send(byte[] bytes)
    {
        if (writeHandler != null) writeHandler.sendMessage(Message.obtain(writeHandler, 0, bytes));
    }

    /**
     * Closes the open port, if any: the writer thread ends, and the reader thread ends after the
     * read it may be blocked in.
     */
    public void close()
    {
        if (port == null) return;
        readThread.interrupt();
        writeHandler.getLooper().quitSafely();
        writeHandler = null;
        try
        {
            port.getInputStream().close();
            port.getOutputStream().close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        port = null;
    }
}
