/*
 * Robolectric tests of the BB packet path. The first test sends six built packets through a
 * PortController to a simulated module, then parses the replies, which arrive in send order, and
 * checks the values and app state they set. The second test feeds FrameParser a stream with noise,
 * a corrupted frame and a good frame split in two. The third test runs a password-protected read,
 * first with the wrong password, which is retried and then reported, and then with the right one.
 */
package com.daltavel.uhf.b.a;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltavel.uhf.UHF1.reader.UhfReader;
import com.daltavel.uhf.b.a.decode.FrameParser;
import com.daltavel.uhf.b.a.decode.PacketParser;
import com.daltavel.uhf.b.a.encode.PacketBuilder;
import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.serial.SerialReader;
import com.tordeno.serialport.PortController;

import module.ReaderModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** BB packets built by PacketBuilder, replies reassembled by FrameParser and parsed by PacketParser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BbProtocolTest {
    static final String EPC = "E28011700000020A1B2C3D4E", TID = "E2801170200012345678";
    /**
     * Bundles delivered by the settings and result handlers, kept in arrival order.
     */
    final List<Bundle> settings = new ArrayList<>(), results = new ArrayList<>();

    @Before
    public void setUp() {
        // The handlers and reader are reset before each test, so a test sees only its own
        // messages.
        AppState.settingsHandler = recorder(settings);
        AppState.resultHandler = recorder(results);
        AppState.reader = new UhfReader(null);
    }

    static Handler recorder(List<Bundle> into) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                into.add(msg.getData());
            }
        };
    }

    @Test
    public void buildsPacketsAndParsesTheReplies() throws Exception {
        try (ReaderModule module = new ReaderModule(ReaderModule.Protocol.BB)) {
            List<byte[]> replies = new ArrayList<>();
            PortController port = new PortController();
            // FrameParser takes raw port bytes and passes each whole frame to replies.add.
            port.setReadListener(new FrameParser(replies::add));
            assertTrue(port.open(new File(module.path), 115200));
            // The indexes below rely on replies in send order: 0 set power, 1 get power, 2 set Q,
            // 3 get parameters, 4 set region, 5 command 0x03.
            port.send(PacketBuilder.buildSetPower(2600));
            port.send(PacketBuilder.buildGetPower());
            port.send(PacketBuilder.buildSetQ(0, 0, 1, 0, 2, 0, 1)); // session 2, Q 1
            port.send(PacketBuilder.buildGetParameters());
            port.send(PacketBuilder.buildSetRegion((byte) 3));
            port.send(PacketBuilder.buildCommand((byte) 0x03, (byte) 0x00));
            ReaderModule.await(() -> replies.size() == 6);

            assertEquals(2600, module.power);
            assertEquals(3, module.region);
            PacketParser parser = new PacketParser();
            // 0x0A28 is 2600 (0x0A00 is 2560, plus 0x28, which is 40), the power set above.
            assertArrayEquals(new byte[]{0x0A, 0x28}, parser.parse(replies.get(1)).get("pow"));
            assertArrayEquals(new byte[]{0x12, 0x08}, parser.parse(replies.get(3)).get("para"));
            // Parsing the parameter reply sets qValue 1 and session 2 in app state, matching what
            // buildSetQ sent.
            assertEquals(1, AppState.reader.qValue);
            assertEquals(2, AppState.session);
            assertArrayEquals(new byte[]{0}, parser.parse(replies.get(4)).get("set_region_result_code"));
            // The firmware_version bytes of the 0x03 reply equal the module's firmware string.
            assertEquals(module.firmware, new String(parser.parse(replies.get(5)).get("firmware_version")));
            ReaderModule.await(() -> settings.size() == 3);
            assertEquals(5, settings.get(0).getInt("ant1Power")); // 2600 is above the 1500..2000 steps
        }
    }

    @Test
    public void frameParserKeepsOnlyWholeFramesWithTheRightChecksum() {
        List<byte[]> frames = new ArrayList<>();
        FrameParser parser = new FrameParser(frames::add);
        // Builds a valid frame, then a copy whose second-last byte is changed so that it fails the
        // check.
        byte[] good = PacketBuilder.buildPacket((byte) 1, (byte) 0xB7, (byte) 0x0A, (byte) 0x28);
        byte[] bad = good.clone();
        bad[bad.length - 2]++;
        // Stream layout: 0x11 and two zero bytes, then the bad frame, then the good frame.
        byte[] stream = new byte[3 + bad.length + good.length];
        stream[0] = 0x11;
        System.arraycopy(bad, 0, stream, 3, bad.length);
        System.arraycopy(good, 0, stream, 3 + bad.length, good.length);
        // The stream is fed in two pieces split four bytes before the end, so the good frame
        // crosses the split and must be held until the rest arrives.
        parser.onReceived(Arrays.copyOf(stream, stream.length - 4));
        parser.onReceived(Arrays.copyOfRange(stream, stream.length - 4, stream.length));
        // Only the good frame comes out; the leading bytes and the bad frame are dropped.
        assertEquals(1, frames.size());
        assertArrayEquals(good, frames.get(0));
    }

    @Test
    public void retriesAFailedReadFourTimesThenReportsTheError() throws Exception {
        try (ReaderModule module = new ReaderModule(ReaderModule.Protocol.BB)) {
            ReaderModule.Tag tag = new ReaderModule.Tag(EPC, TID, -50);
            // The tag requires this access password, so the first read with the default
            // frameBuffer is refused.
            tag.password = new byte[]{1, 2, 3, 4};
            module.field.add(tag);
            AppState.portPath = module.path;
            AppState.operateType = AppState.OperateType.readOpe;
            AppState.targetEpc = EPC;
            AppState.selectedEpc = "";
            SerialReader.lastCommand = 2; // TID bank, words 0..1
            SerialReader.readCount = 0;
            SerialReader.writeCount = 2;
            SerialReader serial = AppState.reader.serial;
            assertTrue(serial.open());
            serial.sendBytes(PacketBuilder.buildRead(SerialReader.frameBuffer, (byte) 2, 0, 2)); // default password: refused
            ReaderModule.await(() -> results.size() == 1);
            assertEquals("16", results.get(0).getString("Err")); // wrong access password
            // The original read plus four retries gives five BB0039 commands, and the four BB000C
            // commands match the retry count.
            assertEquals(5, module.count("BB0039"));
            assertEquals(4, module.count("BB000C"));

            // With the tag's password in frameBuffer, the same read succeeds.
            SerialReader.frameBuffer = tag.password;
            serial.sendBytes(PacketBuilder.buildRead(SerialReader.frameBuffer, (byte) 2, 0, 2));
            ReaderModule.await(() -> results.size() == 2);
            // Words 0 to 1 are two 16-bit words, 4 bytes or 8 hex chars, so the result is the
            // first 8 chars of the TID.
            assertEquals(TID.substring(0, 8), results.get(1).getString("readData"));
        }
    }
}
