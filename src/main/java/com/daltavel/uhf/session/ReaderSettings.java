/*
 * Plain mutable holder of settings and result fields, with no logic. command starts at -1, every
 * other byte and int field starts at 0, enabled at false, accessPassword at null, and epcBuffer as
 * 12 zero bytes.
 */
package com.daltavel.uhf.session;

/**
 * 设备配置状态类。
 */
public class ReaderSettings {
    public byte command = -1;
    public byte antenna = 0;
    public byte region = 0;
    public byte session = 0;
    public byte target = 0;
    public byte qValue = 0;
    public byte[] accessPassword = null;
    public byte startAddress = 0;
    public byte wordCount = 0;
    public byte bankType = 0;
    public byte lockMask = 0;
    public byte dataLength = 0;
    public byte power = 0;
    public boolean enabled = false;
    public byte freqChannel = 0;
    public byte filter = 0;
    public byte mode = 0;
    public byte toggle = 0;
    public byte threshold = 0;
    public byte speed = 0;
    public byte[] epcBuffer = new byte[12];
    public byte status = 0;
    public byte errorCode = 0;
    public int timeout = 0;
    public byte retries = 0;
    public byte profile = 0;
    public byte option = 0;
}
