/*
 * Callback pair for a port-open attempt: onOpened receives the file, and onOpenFailed receives the
 * path and a PortError reason.
 */
package com.tordeno.serialport.listener;

import java.io.File;

public interface PortCallback
{
    void onOpened(File file);
    void onOpenFailed(File path, PortError error);
}
