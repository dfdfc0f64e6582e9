/*
 * Builds command frames for the reader. Parameters go behind a type byte, a command byte and a
 * two-byte big-endian parameter count, and wrapFrame adds the 0xBB start, an additive checksum and
 * the 0x7E end. PacketParser checks incoming frames against the same layout and reuses checksum.
 * The command builders pack their fields big-endian into the parameter bytes, and PacketParser
 * calls several of them to resend failed select, read, write and lock requests.
 */
package com.daltavel.uhf.b.a.encode;

public class PacketBuilder {
    /**
     * The checksum covers the supplied bytes only, not the 0xBB start byte, so the result is
     * data.length + 3 bytes long.
     */
    public static byte[] wrapFrame(byte... data) {
        checkNotNull(data);

        byte[] rtn = new byte[data.length + 3];
        rtn[0] = (byte) 0xBB;
        rtn[rtn.length - 2] = checksum(data);
        rtn[rtn.length - 1] = 0x7E;
        System.arraycopy(data, 0, rtn, 1, data.length);
        return rtn;
    }

    /**
     * The length field counts parameters only. Three parameters give 00 03 and a 10-byte frame,
     * which matches parse's length − 7 rule. Counts above 0xFFFF keep only their low 16 bits.
     */
    public static byte[] buildPacket(byte type, byte command, byte... data) {
        checkNotNull(type, command);
        checkNotNull(data);

        byte[] ds = new byte[data.length + 4];
        ds[0] = type;
        ds[1] = command;
        ds[2] = (byte) ((data.length >> 8) & 0xFF);
        ds[3] = (byte) (data.length & 0xFF);
        System.arraycopy(data, 0, ds, 4, data.length);

        return wrapFrame(ds);
    }

    /**
     * Every command built here uses type byte 0x00.
     */
    public static byte[] buildCommand(byte command, byte... data) {
        return buildPacket((byte) 0x00, command, data);
    }

    /**
     * Passwords above 0xFFFF give an empty array. Zero or negative values are replaced by 0xFFFF.
     * Otherwise 0x1234 produces command 0x27 with parameters 22 12 34.
     */
    public static byte[] buildOperation(int accessPassword) {
        byte[] rtn;
        if(accessPassword > 0xFFFF) {
            rtn = new byte[0];
        } else {
            if(accessPassword <= 0)
                rtn = buildOperation(0x0000FFFF);
            else
                rtn = buildCommand((byte)0x27, new byte[] { 0x22, (byte)((accessPassword >> 8) & 0xFF), (byte)(accessPassword & 0xFF) });
        }
        return rtn;
    }

    public static byte[] buildStopRead() {
        return buildCommand((byte)0x28);
    }

    public static byte[] buildSetRegion(byte region) {
        return buildCommand((byte)0x07, new byte[] { region });
    }

    public static byte[] buildGetPower() {
        return buildCommand((byte)0xB7);
    }

    /**
     * A negative power gives an empty array; otherwise the low 16 bits are sent big-endian. 2000
     * becomes 07 D0, the form handleAntennaPower reads back.
     */
    public static byte[] buildSetPower(int power) {
        byte[] rtn;
        if(power < 0)
            rtn = new byte[0];
        else {
            rtn = buildCommand((byte) 0xB6, new byte[] { (byte)((power >> 8) & 0xFF), (byte)(power & 0xFF) });
        }
        return rtn;
    }

    /**
     * build select command
     *
     * @param mask_target target, placed in the top three bits
     * @param mask_action action, three bits
     * @param param_segbank memory bank, 0-3
     * @param param_startaddr  start address of the mask
     * @param param_truncated  whether the truncate flag is set
     * @param param_maskdata  mask data (byte array)
     * @return  select command
     */
    public static byte[] buildSelect(byte mask_target, byte mask_action, byte param_segbank, long param_startaddr, boolean param_truncated, byte[] param_maskdata) {
        // The mask length is given in bits and kept to 8 bits, so a 32-byte mask (256 bits) is
        // encoded as 0.
        byte param_len = (byte)((param_maskdata.length * 8) & 0xFF);
                byte[] param_paras = new byte[7 + param_maskdata.length];
                // The target goes into bits 5–7, the action into bits 2–4 and the bank into bits
                // 0–1. Target 0, action 0 and bank 1 give 0x01.
                param_paras[0] = (byte)(((mask_target << 5) | ((mask_action & 0x07) << 2) | (param_segbank & 0x03)) & 0xFF);
                param_paras[1] = (byte)((param_startaddr >> 24) & 0xFF);
                param_paras[2] = (byte)((param_startaddr >> 16) & 0xFF);
                param_paras[3] = (byte)((param_startaddr >> 8) & 0xFF);
                param_paras[4] = (byte)(param_startaddr & 0xFF);
                param_paras[5] = param_len;
                param_paras[6] = (byte)(param_truncated ? 0x80 : 0x00);
                System.arraycopy(param_maskdata, 0, param_paras, 7, param_maskdata.length);
                return buildCommand((byte)0x0C, param_paras);
    }

    /**
     * build lock tag data command
     *
     * @return  lock tag data command
     */
    public static byte[] buildLock(byte[] param_lockdata, int param_lock) {
        // The supplied bytes come first, followed by the low 24 bits of param_lock, big-endian.
        byte[] param_paras = new byte[param_lockdata.length + 3];
                System.arraycopy(param_lockdata, 0, param_paras, 0, param_lockdata.length);
                {
                    int param_index = param_lockdata.length;
                    param_paras[param_index++] = (byte)((param_lock >> 16) & 0xFF);
                    param_paras[param_index++] = (byte)((param_lock >> 8) & 0xFF);
                    param_paras[param_index++] = (byte)(param_lock & 0xFF);
                }
                return buildCommand((byte)0x82, param_paras);
    }

    /**
     * build read tag data command
     *
     * @param param_accesspwd access password
     * @param param_segbank memory bank
     * @param param_staraddr start address
     * @param param_wordscnt number of words
     * @return read tag data command
     */
    public static byte[] buildRead(byte[] param_accesspwd, byte param_segbank, int param_staraddr, int param_wordscnt) {
        // Layout is password bytes, bank, 16-bit start address and 16-bit word count, so a 4-byte
        // password yields 9 parameter bytes.
        byte[] param_paras = new byte[param_accesspwd.length + 5];
                System.arraycopy(param_accesspwd, 0, param_paras, 0, param_accesspwd.length);
                {
                    int param_index = param_accesspwd.length;
                    param_paras[param_index++] = param_segbank;
                    param_paras[param_index++] = (byte)((param_staraddr >> 8) & 0xFF);
                    param_paras[param_index++] = (byte)(param_staraddr & 0xFF);
                    param_paras[param_index++] = (byte)((param_wordscnt >> 8) & 0xFF);
                    param_paras[param_index++] = (byte)(param_wordscnt & 0xFF);
                }
                return buildCommand((byte)0x39, param_paras);
    }

    /**
     * build write tag data command
     *
     * @param param_accesspwd access password
     * @param param_segbank memory bank
     * @param param_staraddr start address
     * @param param_wordscnt number of words
     * @param param_writedata data to write
     * @return write tag data command
     */
    public static byte[] buildWrite(byte[] param_accesspwd, byte param_segbank, int param_staraddr, int param_wordscnt, byte[] param_writedata) {
        // Same leading layout as buildRead, followed by the data bytes as given.
        byte[] param_paras = new byte[param_accesspwd.length
                + param_writedata.length + 5];
        System.arraycopy(param_accesspwd, 0, param_paras, 0,
                param_accesspwd.length);
        {
            int param_index = param_accesspwd.length;
            param_paras[param_index++] = param_segbank;
            param_paras[param_index++] = (byte)((param_staraddr >> 8) & 0xFF);
            param_paras[param_index++] = (byte)(param_staraddr & 0xFF);
            param_paras[param_index++] = (byte)((param_wordscnt >> 8) & 0xFF);
            param_paras[param_index++] = (byte)(param_wordscnt & 0xFF);
            System.arraycopy(param_writedata, 0, param_paras, param_index,
                    param_writedata.length);
        }
        return buildCommand((byte)0x49, param_paras);
    }

    public static byte[] buildGetParameters() {
        return buildCommand((byte)0x0D);
    }

    public static byte[] buildSetQ(int startingQ, int maxQ, int minQ, int thresholdN, int attemptsN, int searchAB, int toggle) {
        // Each argument is masked to its field width and shifted into place across two bytes.
        // startingQ=1 and attemptsN=2 alone give a first byte of 0x82.
        byte[] rtn = new byte[] { (byte)(((startingQ & 0x01) << 7) | ((maxQ & 0x03) << 5) | ((minQ & 0x01) << 4) | ((thresholdN & 0x03) << 2) | (attemptsN & 0x03)),
                (byte)(((searchAB & 0x01) << 7) | ((toggle & 0x0F) << 3)) };
        return buildCommand((byte)0x0E, rtn);
    }

    /**
     * Sums the unsigned bytes and keeps the low 8 bits: 00 28 00 00 gives 0x28.
     */
    public static byte checksum(byte[] data) {
        int sum = 0x00;
        checkNotNull(data);
        for (byte b : data) {
            sum += (b & 255);
        }
        return (byte) (sum % 256);
    }

    private static void checkNotNull(byte... data) {
        if(data == null)
            throw new NullPointerException();
    }
}
