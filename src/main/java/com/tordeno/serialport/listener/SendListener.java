/*
 * Receives each byte array after WriteHandler has written and flushed it, delivered via
 * ReceiveHandler.
 */
package com.tordeno.serialport.listener;

public interface SendListener
{
    void onSent(byte[] writeBytes);
}
