/*
 * Wraps a File and records its absolute path at construction; only the file is exposed, through
 * getFile.
 */
package com.tordeno.serialport;

import java.io.File;

public class PortFile
{
    private static final String TAG = PortFile.class.getSimpleName();
    private File file;
    private String path;

    public File getFile()
    {
        return file;
    }

    public PortFile(File file)
    {
        this.file = file;
        this.path = file.getAbsolutePath();
    }
}
