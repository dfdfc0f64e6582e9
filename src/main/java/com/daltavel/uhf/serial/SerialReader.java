/*
 * Owns the serial link to the reader. open builds a new PortController, attaches FrameParser as
 * the read listener and this object as the send and port-status listener, and on success installs
 * a fresh ReaderConfig and runs boot. Incoming frames arrive at onFrame, which hands them to
 * PacketParser. Every outgoing command goes through sendBytes. The setup methods sleep between
 * commands, so they block the thread that calls them.
 */
package com.daltavel.uhf.serial;

import android.os.Handler;
import android.util.Log;

import com.tordeno.serialport.PortController;
import com.tordeno.serialport.PortFile;
import com.tordeno.serialport.listener.PortCallback;
import com.tordeno.serialport.listener.PortError;
import com.tordeno.serialport.listener.SendListener;
import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.ReaderConfig;
import com.daltavel.uhf.session.ReaderDevice;
import com.daltavel.uhf.b.a.decode.FrameParser;
import com.daltavel.uhf.b.a.decode.PacketParser;
import com.daltavel.uhf.b.a.encode.PacketBuilder;

import java.io.File;

public class SerialReader implements PortCallback, SendListener, FrameParser.FrameListener {

    /**
     * These static buffers, counters and the Handler are shared by all SerialReader instances.
     */
    public static byte[] frameBuffer = new byte[4];
    public static byte lastCommand;
    public PortController serialPort;

    public static int readCount;
    public static int writeCount;
    public static int errorCount;

    public String modelName = "UHF008";

    public FrameParser serialListener = new FrameParser(this);
    public PacketParser frameParser = new PacketParser();

    public int stage = 0;
    public int retries = 0;

    public static byte[] pendingBytes = new byte[0];

    /**
     * new Handler() binds to the looper of the thread that first initialises this class.
     */
    public static Handler uiHandler = new Handler();
    /**
     * Repeats the tail of resetReader without the Q/session setup; it is only created here.
     */
    Runnable pollRunnable = new ResetTask(this);
    public boolean busy = false;

    /** Open the serial port at {@code AppState.portPath} with 115200 baud and
     *  boot the reader. Returns whether the port was opened. */
    public boolean open() {
        File file = new PortFile(new File(AppState.portPath)).getFile();
        int baudRate;
        boolean opened = false;

        // Any earlier controller is closed and replaced, and serialListener is reset before being
        // attached to the new one.
        if (serialPort != null) serialPort.close();
        serialPort = new PortController();
        serialListener.reset();
        serialPort.setReadListener(serialListener);
        serialPort.setSendListener((SendListener) this);
        serialPort.setPortCallback((PortCallback) this);
        // The rate is fixed at 115200 for every model.
        baudRate = 115200;
        if (serialPort.open(file, baudRate)) {
            // A fresh config is installed only when the port opens, so a failed open keeps the
            // previous one and skips boot.
            ReaderDevice.config = new ReaderConfig();
            this.boot(); //启动流程
            opened = true;
        }
        return opened;
    }


    @Override
    public void onSent(byte[] buf) {
    }

    @Override
    public void onOpenFailed(File device, PortError status) {
        // Both failure states are ignored, so open's return value is the only sign of failure that
        // callers get.
        switch (status) {
            case OPEN_FAIL:
                break;

            case NO_READ_WRITE_PERMISSION:
                break;
        }
    }

    @Override
    public void onOpened(File device) {
    }

    @Override
    public void onFrame(byte[] buf) {
        // Only the side effects of parse matter; the string from toString is discarded.
        frameParser.parse(buf).toString();
    }

    public void sendBytes(byte[] buf) {
        // Without an opened controller, commands are dropped silently.
        if (serialPort != null) {
            serialPort.send(buf);
        }
    }

    /** Rerun the Q/session setup, then send operation, stop-read and
     *  operation commands and notify {@code AppState}. */
    public void resetReader() {
        try {
            // Stage 6 reaches buildSetQ through startInventory.
            this.stage = 6;
            this.startInventory();
            // Counting the 20 ms inside startInventory, this call blocks for about 90 ms; an
            // interrupted sleep skips the remaining sends and notifyReady.
            Thread.sleep(30);
            sendBytes(PacketBuilder.buildOperation(0xffff));
            Thread.sleep(20);
            sendBytes(PacketBuilder.buildStopRead());
            Thread.sleep(20);
            sendBytes(PacketBuilder.buildOperation(0xffff));
            AppState.notifyReady();

        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.d(modelName,String.valueOf(e.getMessage()));
        } catch (Exception e){
            e.printStackTrace();
            Log.d(modelName,String.valueOf(e.getMessage()));
        }
    }

    public void stopPolling() {
        sendBytes(PacketBuilder.buildStopRead());
        // This cancels frameParser.delayedTask only if it was posted to this same static handler.
        uiHandler.removeCallbacks(frameParser.delayedTask);
    }

    // ── Device-control helpers ──
    public void setWorkMode(int mode) {
        // Mode 0 sends region 1, mode 1 sends region 2, mode 2 sends region 3, and any other value
        // also sends region 2, so setWorkMode(7) behaves like setWorkMode(1).
        switch (mode) {
            case 0:
                sendBytes(PacketBuilder.buildSetRegion((byte) 1));
                break;
            case 1:
                sendBytes(PacketBuilder.buildSetRegion((byte) 2));
                break;
            case 2:
                sendBytes(PacketBuilder.buildSetRegion((byte) 3));
                break;
            default:
                sendBytes(PacketBuilder.buildSetRegion((byte) 2));
                break;
        }
    }

    public void sendQueryStatus() {
        // Despite its name, this sends the power query; sendStop below sends the parameter query.
        sendBytes(PacketBuilder.buildGetPower());
    }

    public void setPower(int dbm) {
        sendBytes(PacketBuilder.buildSetPower(dbm));
    }

    public void sendStop() {
        sendBytes(PacketBuilder.buildGetParameters());
    }

    /** Mark the reader busy, send the parameter query and, 20 ms later, the
     *  Q/session setup for the current work mode and stage. */
    public void startInventory() {
        try {
            // busy is set here and in boot, and nothing in this class clears it.
            busy = true;
            sendStop();
            Thread.sleep(20);
            // workMode and stage are passed as the fifth and seventh arguments, so callers must
            // set them first.
            sendBytes(PacketBuilder.buildSetQ(0, 0, 1, 0, AppState.workMode, 0, stage));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // ── Lifecycle helpers ──
    /** Initial reader setup after the port has been opened. */
    public boolean boot() {
        busy = true;
        // workMode is set before startInventory so buildSetQ sees 1; setWorkMode(1) then sends
        // region 2.
        AppState.workMode = 1;
        this.stage = 6;
        this.startInventory();
        // 2600 goes unchanged to buildSetPower, and unlike in startInventory no pause separates
        // these last sends.
        setPower(2600);
        setWorkMode(1);
        return true;
    }

}
