/*
 * Robolectric tests for the UHF5 path against a simulated A0 module. The first test runs an
 * inventory, then a buffered read. It checks the tags from each, that power and antenna reached
 * the module, that polling ends on stop, and that sent and received frames were broadcast as log
 * intents. The second test feeds a CommandChannel through pipes and checks that it rebuilds frames
 * split across reads.
 */
package com.daltavel.uhf.UHF5;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltavel.uhf.UHF5.transport.CommandChannel;
import com.daltavel.uhf.UHF5.transport.Frame;
import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.HexUtil;
import com.daltavel.uhf.protocol.ReaderConfig;
import com.daltavel.uhf.session.TagBuffer;

import module.ReaderModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The A0 command channel, the UHF5 inventory and buffered read, and BroadcastChannel's intents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderControllerTest {
    /**
     * The two EPCs the module holds; both the inventory and the buffered read must return exactly
     * this set.
     */
    static final Set<String> FIELD = Set.of("E28011700000020A1B2C3D4E", "300833B2DDD9014000000001");

    @Test
    public void inventoriesAndReadsTheBufferedTags() throws Exception {
        try (ReaderModule module = new ReaderModule(ReaderModule.Protocol.A0)) {
            for (String epc : FIELD) module.field.add(new ReaderModule.Tag(epc, "E2801170", -55));
            int[] reads = {0};
            AppState.uiHandler = new Handler(Looper.getMainLooper()) {
                // Adds each message's readCount, so reads counts tag reads rather than messages.
                public void handleMessage(Message msg) { reads[0] += msg.getData().getInt("readCount"); }
            };
            AppState.serialPortPath = module.path;
            AppState.pollInterval = 50;
            Application app = RuntimeEnvironment.getApplication();
            ReaderController controller = new ReaderController();
            // The "30" given to init is the power the module is later asserted to hold and the
            // data byte of the expected set-power frame.
            controller.init(app, "30");

            // The third argument is the antenna byte; the first two are passed as given.
            controller.startInventory(3, 0, 1);
            // Waits for at least two of each command, so the cycle has repeated before the stop.
            ReaderModule.await(() -> module.count("A004FF7401") >= 2 && module.count("A004FF8903") >= 2);
            controller.stopInventory();
            assertEquals(30, module.power);
            Set<String> epcs = new TreeSet<>();
            for (ReaderConfig.TagEntry e : AppState.inventoryTags) epcs.add(e.epc);
            assertEquals(FIELD, epcs);
            ReaderModule.await(() -> reads[0] >= 4); // the final report counts every read
            controller.startInventory(3, 0, 2); // a later start sends its own antenna byte
            // module.antenna reflects the byte of the latest start, here 2.
            ReaderModule.await(() -> module.antenna == 2);
            controller.stopInventory();

            // With useTagBuffer set, the results of startReading are checked in bufferedTags.
            AppState.useTagBuffer = true;
            controller.startReading();
            ReaderModule.await(() -> module.count("A003FFB0") >= 2);
            controller.stopReading();
            epcs.clear();
            for (TagBuffer.TagInfo t : AppState.bufferedTags) epcs.add(t.epc);
            assertEquals(FIELD, epcs);
            int polls = module.count("A003FFB0");
            // Sleeps 200 ms on the test thread and idles the main looper for 200 ms, so that both
            // a thread poll and a posted one would have run if polling were still on.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            assertEquals(polls, module.count("A003FFB0")); // polling ends with stopReading

            // Expected log text: the hex of the first 6 bytes of a frame with address -1 (0xFF),
            // command 0x76 and data byte 30.
            String sentPower = HexUtil.bytesToHexString(new Frame((byte) -1, (byte) 0x76, new byte[]{30}).toBytes(), 0, 6);
            boolean sent = false, received = false;
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if (!"com.reader.helper.writeData".equals(i.getAction())) continue;
                // Intents of type 17 are matched against the sent power frame, and those of type
                // 16 against the reply prefix.
                sent |= i.getIntExtra("type", 0) == 17 && sentPower.equals(i.getStringExtra("log"));
                received |= i.getIntExtra("type", 0) == 16 && i.getStringExtra("log").startsWith("A0 04 01 76 10");
            }
            assertTrue(sent && received);
        }
    }

    @Test
    public void commandChannelCutsFramesAcrossReads() throws Exception {
        // The test writes the module side into this pipe, and the channel reads from the pipe's
        // other end.
        PipedOutputStream module = new PipedOutputStream();
        List<Frame> frames = new CopyOnWriteArrayList<>();
        CommandChannel channel = new CommandChannel(new PipedInputStream(module), new PipedOutputStream(new PipedInputStream())) {
            public void onConnectionLost() { }
            public void onFrame(Frame frame) { frames.add(frame); }
        };
        byte[] one = new Frame((byte) 1, (byte) 0x74, new byte[]{0x10}).toBytes();
        byte[] two = new Frame((byte) 1, (byte) 0x72, new byte[]{2, 0}).toBytes();
        module.write(0x11); // noise before a frame
        module.write(one);
        // Only the first 3 bytes of the second frame go first, then a 100 ms pause, then the rest,
        // so the channel must join a frame split across reads.
        module.write(two, 0, 3);
        module.flush();
        Thread.sleep(100);
        module.write(two, 3, two.length - 3);
        module.flush();
        ReaderModule.await(() -> frames.size() == 2);
        // The first frame must come back byte for byte; for the second, its data and its validity
        // are checked.
        assertArrayEquals(one, frames.get(0).toBytes());
        assertArrayEquals(new byte[]{2, 0}, frames.get(1).data);
        assertTrue(frames.get(1).isValid());
        // queryInfo with address -1 (0xFF) is expected to return 0 here.
        assertEquals(0, channel.queryInfo((byte) -1));
    }
}
