/*
 * Reasons reported through PortCallback.onOpenFailed when a port could not be opened.
 */
package com.tordeno.serialport.listener;

public enum PortError
{
    NO_READ_WRITE_PERMISSION,
    OPEN_FAIL
}
