/*
 * Background reader that blocks on an input stream and copies each non-empty read out of a reused
 * 1024-byte buffer into an array of exactly that size. It passes the copy to the abstract
 * onDataRead on this thread, and subclasses decide where the bytes go.
 */
package com.tordeno.serialport.thread;

import android.util.Log;

import com.rscja.util.HexUtils;

import java.io.InputStream;

public abstract class ReadThread extends Thread
{
    private static final String TAG = ReadThread.class.getSimpleName();

    private InputStream input;
    /**
     * Reused across reads, so no chunk exceeds 1024 bytes, and onDataRead must receive a copy
     * rather than the buffer itself.
     */
    private byte[] buffer;

    public abstract void onDataRead(final byte[] readBytes);

    public ReadThread(InputStream input)
    {
        this.input = input;
        buffer = new byte[1024];
    }

    @Override
    public void run()
    {
        // Interruption is checked only between reads; a thread blocked in input.read stays alive
        // until data, the end of the stream or an exception arrives.
        while (!isInterrupted())
        {
            try
            {
                // With no stream the thread ends at once. The end of the stream or any exception also
                // ends it.
                if (input == null)
                {
                    return;
                }
                else
                {
                    Log.d(TAG, "before reading...");
                    int size = input.read(buffer);
                    if (size < 0)
                    {
                        return;
                    }
                    // A read of zero bytes loops again without calling onDataRead. A read
                    // returning 5 copies buffer[0..4] into a new 5-byte array.
                    if (size > 0)
                    {
                        // Found some datas.
                        byte[] readBytes = new byte[size];
                        System.arraycopy(buffer, 0, readBytes, 0, size);
                        Log.i(TAG, "run: readBytes = " + HexUtils.bytesToHex(readBytes, readBytes.length));
                        // onDataRead runs on this reading thread; if it throws, the exception is
                        // caught below and ends the thread.
                        onDataRead(readBytes);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
    }
}
