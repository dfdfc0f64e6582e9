/*
 * Runs a read thread that splits an input byte stream into frames and passes each complete frame
 * to the subclass's onFrame. A frame is a 0xA0 header, a length byte, then that many more bytes.
 * Bytes of an unfinished frame are kept in buffer and pendingLength and put in front of the next
 * read, so those two fields carry state from one read to the next. The command methods wrap an
 * address, a command byte and a payload in a Frame and write it through sendBytes, which reports a
 * failure as -1.
 */
package com.daltavel.uhf.UHF5.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public abstract class CommandChannel {
    private ReadThread readThread = null;
    private InputStream input = null;
    private OutputStream output = null;
    // 上次未解析完的数据
    private byte[] buffer = new byte[4096];
    /**
     * Number of leftover bytes at the front of buffer; 0 means the next read starts a fresh scan.
     */
    private int pendingLength = 0;

    /**
     * The read thread starts before this constructor returns, so callbacks can run before a
     * subclass constructor body has finished.
     */
    public CommandChannel(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
        start();
    }

    public void start() {
        this.readThread = new ReadThread();
        this.readThread.start();
    }

    /**
     * Example: leftover [A0 05 01] and data [02 03 04 05] merge to seven bytes. At i=0 payloadLen
     * is 5 and 0+1+5 < 7, so all seven bytes go to onFrame and nothing stays pending.
     */
    private void parseFrames(byte[] data) {
        // Any exception here, including one from onFrame, is caught and dropped, so it never
        // reaches the read thread's loop.
        try {
            int i = 0;
            onRawReceived(data);
            byte[] frameBuffer = new byte[data.length + this.pendingLength];
            System.arraycopy(this.buffer, 0, frameBuffer, 0, this.pendingLength);
            System.arraycopy(data, 0, frameBuffer, this.pendingLength, data.length);

            int lastScanIndex = 0;
            int resumeIndex = 0;
            for (; i < frameBuffer.length; i++) {
                // The last byte is never tested as a header because its length byte has not
                // arrived yet; the resume step below carries it over to the next call.
                if (frameBuffer.length > i + 1) {
                    // 0xA0 为帧头，其后一个字节为帧长度
                    if ((frameBuffer[i] & 0xFF) == 0xA0) {
                        int payloadLen = frameBuffer[i + 1] & 0xFF;
                        // 数据足够一整帧时才切出
                        if (i + 1 + payloadLen < frameBuffer.length) {
                            byte[] frameData = new byte[payloadLen + 2];
                            System.arraycopy(frameBuffer, i, frameData, 0, payloadLen + 2);
                            onFrame(new Frame(frameData));
                            // Moves to the frame's last byte; the loop's i++ then reaches the byte
                            // after it, which resumeIndex marks.
                            i += payloadLen + 1;
                            resumeIndex = i + 1;
                        } else {
                            // 不完整帧，跳过其余部分，留待下次拼接
                            i += payloadLen + 1;
                        }
                    } else {
                        // Marks bytes that cannot start a frame, so such bytes after the last
                        // complete frame are dropped rather than kept.
                        lastScanIndex = i;
                    }
                }
            }
            // 未解析部分的起点：最后一整帧之后，或最后一个非帧头字节之后
            if (resumeIndex < lastScanIndex) {
                resumeIndex = lastScanIndex + 1;
            }
            if (resumeIndex < frameBuffer.length) {
                // Example: [11 22 A0] sets lastScanIndex to 1, so resumeIndex becomes 2 and only
                // A0 is kept, with pendingLength 1.
                this.pendingLength = frameBuffer.length - resumeIndex;
                Arrays.fill(this.buffer, 0, 4096, (byte) 0);
                System.arraycopy(frameBuffer, resumeIndex, this.buffer, 0, frameBuffer.length - resumeIndex);
            } else {
                this.pendingLength = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called on the read thread when a read fails or the stream ends, and on the sender's thread
     * when a write throws IOException.
     */
    public abstract void onConnectionLost();

    public abstract void onFrame(Frame frame);

    public void onRawReceived(byte[] data) {
    }

    public void onRawSent(byte[] data) {
    }

    /**
     * Locks on output so concurrent sends do not interleave. Returns 0 on success and -1 on
     * failure. Only an IOException also calls onConnectionLost, and onRawSent runs only after a
     * write succeeds.
     */
    private int sendBytes(byte[] raw) {
        int sendRet = -1;
        try {
            synchronized (this.output) {
                this.output.write(raw);
            }
        } catch (IOException e) {
            onConnectionLost();
            return sendRet;
        } catch (Exception ex) {
            return sendRet;
        }
        onRawSent(raw);
        return 0;
    }

    private int sendCommand(byte address, byte cmd) {
        return sendBytes(new Frame(address, cmd).toBytes());
    }

    private int sendFrame(byte address, byte cmd, byte[] data) {
        return sendBytes(new Frame(address, cmd, data).toBytes());
    }

    public final int queryInfo(byte address) {
        return sendCommand(address, (byte) 114);
    }

    public final int setParam(byte address, byte param) {
        return sendFrame(address, (byte) 116, new byte[]{param});
    }

    public final int setOption(byte address, byte option) {
        return sendFrame(address, (byte) 118, new byte[]{option});
    }

    public final int getOption(byte address) {
        return sendCommand(address, (byte) 119);
    }

    public final int setSetting(byte address, byte setting) {
        return sendFrame(address, (byte) -128, new byte[]{setting});
    }

    public final int setFilter(byte address, byte filter) {
        return sendFrame(address, (byte) -119, new byte[]{filter});
    }

    /**
     * The ten payload bytes go out in argument order, flags first.
     */
    public final int writeConfig(byte address, byte flags, byte data1, byte data2, byte data3, byte data4, byte data5, byte data6, byte data7, byte data8, byte data9) {
        return sendFrame(address, (byte) -118, new byte[]{flags, data1, data2, data3, data4, data5, data6, data7, data8, data9});
    }

    public final int writeSetting(byte address, byte data1, byte data2, byte data3) {
        return sendFrame(address, (byte) -117, new byte[]{data1, data2, data3});
    }

    public final int queryStatus(byte address) {
        return sendCommand(address, (byte) -80);
    }

    /**
     * Writes raw exactly as given, with no Frame wrapping.
     */
    public final int sendRaw(byte[] raw) {
        return sendBytes(raw);
    }

    private class ReadThread extends Thread {
        private boolean running = true;

        public ReadThread() {
            this.running = true;
        }

        @Override
        public void run() {
            byte[] readBuf = new byte[4096];
            while (this.running) {
                try {
                    // An exception from the read, or the end of the stream, ends this thread after
                    // onConnectionLost, and nothing here restarts it.
                    int rawLen = CommandChannel.this.input.read(readBuf);
                    if (rawLen < 0) {
                        CommandChannel.this.onConnectionLost();
                        return;
                    }
                    if (rawLen > 0) {
                        byte[] rawData = new byte[rawLen];
                        // readBuf is reused by every read, so only the rawLen bytes just read are
                        // copied out. A result of 0 is skipped.
                        System.arraycopy(readBuf, 0, rawData, 0, rawLen);
                        CommandChannel.this.parseFrames(rawData);
                    }
                } catch (IOException e) {
                    CommandChannel.this.onConnectionLost();
                    return;
                } catch (Exception ex) {
                    CommandChannel.this.onConnectionLost();
                    return;
                }
            }
        }
    }
}
