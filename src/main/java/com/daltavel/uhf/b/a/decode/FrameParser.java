/*
 * Splits a serial byte stream into frames and hands each one to a FrameListener. A frame starts
 * with 0xBB and carries a big-endian length in bytes 3 and 4. Byte length+5 is a checksum, and
 * byte length+6 must be 0x7E. The buffer, write index and in-frame flag persist across onReceived
 * calls, so a frame may arrive split over several chunks.
 */
package com.daltavel.uhf.b.a.decode;

import java.util.Arrays;

import com.tordeno.serialport.listener.ReceiveListener;

public class FrameParser implements ReceiveListener {
    private FrameListener listener;
    private byte[] buffer;
    private boolean inFrame;
    private int frameLength;
    private int writeIndex;

    public interface FrameListener {
        public void onFrame(byte[] data);
    }

    public FrameParser(FrameListener listener) {
        // The largest accepted frame is 3027 + 7 = 3034 bytes, which fits in 4096.
        this.buffer = new byte[4096];
        this.inFrame = false;
        this.frameLength = 0;
        this.writeIndex = -1;
        this.listener = listener;
        clearState();
    }

    public FrameParser() {
        this(null);
    }

    /**
     * 清理所有状态信息
     */
    public void reset() {
        clearState();
    }

    private void clearState() {
        inFrame = false;
        frameLength = 0;
        writeIndex = -1;
        Arrays.fill(buffer, (byte) 0);
    }

    @Override
    public void onReceived(byte[] input) {
        if (input == null || input.length == 0) {
            return;
        }

        for (int i = 0; i < input.length; i++) {
            if (inFrame) {
                buffer[++writeIndex] = input[i];
                if (writeIndex == 4) { // 当缓存中包含从头到长度字段时
                    // For example, bytes 0x00 0x05 give a length of 5, so the end marker is
                    // expected at index 11 and the frame is 12 bytes long.
                    frameLength = (0x0000ff00 & (buffer[3] << 8))
                            | (0x000000ff & buffer[4]);
                    // An oversized frame is dropped, and later bytes are scanned for the next
                    // 0xBB.
                    if (frameLength > 3027) {
                        inFrame = false; // 长度超限
                    }
                } else if (writeIndex == frameLength + 6) {// 当可能已经接收到完整帧且直到结束字节
                    if (buffer[writeIndex] == 0x7E) {
                        int valid = 0x0;
                        // The checksum adds bytes 1 through writeIndex-2, skipping the 0xBB
                        // header, the checksum byte and the end byte, and compares the sum modulo
                        // 256.
                        for (int j = 1; j < writeIndex - 1; j++) {
                            valid += 0x000000ff & buffer[j];
                        }
                        if (valid % 256 != (0x000000ff & buffer[writeIndex - 1])) {
                            inFrame = false; // 校验失败
                            continue; // 继续处理，但是当前帧被放弃
                        }
                        inFrame = false;

                        if (listener != null) {
                            // The listener gets its own copy, because the shared buffer is
                            // overwritten by the next frame.
                            byte[] received = new byte[writeIndex + 1];
                            System.arraycopy(buffer, 0, received, 0,
                                    writeIndex + 1);
                            listener.onFrame(received);
                        }
                        continue;
                    } else {
                        inFrame = false; // 帧的最后一个字节不是标记字节，当前帧被丢弃
                    }
                }
            } else { // else for inFrame
                // Outside a frame, bytes are ignored until 0xBB, which restarts the buffer at
                // index 0.
                if (input[i] == (byte) 0xBB && !inFrame) {
                    inFrame = true;
                    writeIndex = -1;
                    buffer[++writeIndex] = input[i];
                    continue;
                }
            }
        }
        return;
    }
}
