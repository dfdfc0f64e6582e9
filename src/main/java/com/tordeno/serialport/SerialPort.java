/*
 * Opens a serial device through the native open call from the loaded SerialPort library, which
 * returns a file descriptor set up for the given baud rate and stop bit. Input and output streams
 * are both built on that one descriptor. Permission is checked first, and if it is missing,
 * makeExecutable tries to widen it through su.
 */
package com.tordeno.serialport;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort
{
    private static final String TAG = SerialPort.class.getSimpleName();

    static { System.loadLibrary("SerialPort"); }

    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    /**
     * Opens device at baudrate. A device that is not readable and writable is first made so
     * through su; if that fails a SecurityException is thrown. A failed open throws IOException.
     */
    public SerialPort(File device, int baudrate, int stopBit) throws SecurityException, IOException
    {
        // Because of short-circuit evaluation, makeExecutable runs only when read or write
        // permission is missing.
        if ((!device.canRead() || !device.canWrite()) && !makeExecutable(device)) throw new SecurityException();
        FileDescriptor fd = open(device.getAbsolutePath(), baudrate, stopBit);
        if (fd == null) throw new IOException("open " + device);
        // Both streams wrap the same descriptor, so reads and writes go through one open file.
        inputStream = new FileInputStream(fd);
        outputStream = new FileOutputStream(fd);
    }

    public InputStream getInputStream()
    {
        return inputStream;
    }

    public OutputStream getOutputStream()
    {
        return outputStream;
    }

    protected static native FileDescriptor open(String path, int baudrate, int stopBit);

    /**
     * Returns true only if su exits with status 0 and the file then reports readable, writable and
     * executable. A missing file, an IO error or an interrupted wait returns false. The command
     * ends with exit so the shell terminates and waitFor can return.
     */
    boolean makeExecutable(File path)
    {
        if (path == null || !path.exists()) return false;

        try
        {
            Process process = Runtime.getRuntime().exec("/system/bin/su");
            String command = "chmod 777 " + path.getAbsolutePath() + "\nexit\n";
            process.getOutputStream().write(command.getBytes());
            process.getOutputStream().flush();
            if ((process.waitFor() != 0) || !path.canRead() || !path.canWrite() || !path.canExecute()) return false;
        }
        catch (IOException | InterruptedException e) { e.printStackTrace(); return false; }

        return true;
    }
}
