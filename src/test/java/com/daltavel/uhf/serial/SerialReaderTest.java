/*
 * Runs SerialReader against a ReaderModule that speaks the BB protocol. Opening boots the module
 * with power, region and query settings, resetReader starts polling until six reads are counted,
 * and stopPolling ends it. Work mode and power are then changed and read back. AppState must hold
 * the handlers, a UhfReader, the port path and isReading false before the reader opens. The module
 * records the commands it receives, so progress is checked by counting command prefixes rather
 * than by timing.
 */
package com.daltavel.uhf.serial;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltavel.uhf.UHF1.reader.UhfReader;
import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.ReaderConfig;
import com.daltavel.uhf.session.ReaderDevice;

import module.ReaderModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The BB reader session: open and boot, poll with tags collected, stop, work mode and power. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialReaderTest {
    @Test
    public void bootsPollsStopsAndSetsModeAndPower() throws Exception {
        try (ReaderModule module = new ReaderModule(ReaderModule.Protocol.BB)) {
            module.field.add(new ReaderModule.Tag("E28011700000020A1B2C3D4E", "E280117020001111", -48));
            module.field.add(new ReaderModule.Tag("300833B2DDD9014000000001", "E280117020002222", -61));
            List<Bundle> settings = new ArrayList<>();
            int[] reads = {0};
            AppState.handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) { reads[0] += msg.getData().getInt("readCount"); }
            };
            AppState.settingsHandler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) { settings.add(msg.getData()); }
            };
            // A UhfReader built with null is placed in AppState before the session opens.
            AppState.reader = new UhfReader(null);
            AppState.portPath = module.path;
            AppState.isReading = false;

            SerialReader reader = new SerialReader();
            assertTrue(reader.open());
            // open() returning true is checked first. The boot settings are checked only after the
            // module has received BB0007 once.
            ReaderModule.await(() -> module.count("BB0007") == 1);
            // After boot the module holds power 2600 and region 2.
            assertEquals(2600, module.power);
            assertEquals(2, module.region);
            assertArrayEquals(new byte[]{0x11, 0x30}, module.query); // session 1, Q 6

            reader.resetReader();
            ReaderModule.await(() -> reads[0] >= 6);
            reader.stopPolling();
            // Waits until the module has counted two BB0028 commands before checking that reads
            // have stopped.
            ReaderModule.await(() -> module.count("BB0028") == 2);
            // Two pauses, with the main looper drained after each. The count taken after the first
            // must equal the count after the second, which shows that no reports arrive once
            // polling has stopped.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            int stopped = reads[0];
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(stopped, reads[0]);
            Set<String> epcs = new TreeSet<>();
            // userData holds the EPC with spaces, which are removed before comparing. The second
            // Tag value is not part of what is checked here.
            for (ReaderConfig.TagEntry e : ReaderDevice.config.tagList) epcs.add(e.userData.replace(" ", ""));
            assertEquals(Set.of("E28011700000020A1B2C3D4E", "300833B2DDD9014000000001"), epcs);

            // After work mode and power are set, a status query produces a settings message. The
            // wait looks at the last Bundle and requires ant1Power, because earlier settings
            // messages may lack it.
            reader.setWorkMode(2);
            reader.setPower(1800);
            reader.sendQueryStatus();
            ReaderModule.await(() -> !settings.isEmpty() && settings.get(settings.size() - 1).containsKey("ant1Power"));
            // After setWorkMode(2), ant1Power reads 3 and the module's region becomes 3, while
            // module.power equals the value passed to setPower.
            assertEquals(3, settings.get(settings.size() - 1).getInt("ant1Power"));
            assertEquals(3, module.region);
            assertEquals(1800, module.power);
        }
    }
}
