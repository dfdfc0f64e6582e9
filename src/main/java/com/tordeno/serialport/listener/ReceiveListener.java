/*
 * Receives each chunk read from the port, delivered by ReceiveHandler on its looper.
 */
package com.tordeno.serialport.listener;

public interface ReceiveListener
{
    void onReceived(byte[] readBytes);
}
