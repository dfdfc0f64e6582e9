/*
 * Drives UhfReader against a ReaderModule that speaks the UART protocol and has two tags in its
 * field. The test checks the version, runs an inventory until six reads are reported, stops it,
 * and reads power. Reads arrive through AppState.handler as summed readCount values, and power
 * arrives through AppState.displayHandler as Bundles. Both handlers, AppState.devicePath and a
 * fresh ReaderDevice.config must be set before the reader is built. The try-with-resources closes
 * the module when the test ends.
 */
package com.daltavel.uhf.reader.tag;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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

/** The UART board reader: version check, inventory with tag reports, stop, power read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UartReaderTest {
    @Test
    public void checksVersionInventoriesAndReadsPower() throws Exception {
        try (ReaderModule module = new ReaderModule(ReaderModule.Protocol.UART)) {
            module.field.add(new ReaderModule.Tag("E28011700000020A1B2C3D4E", "E2801170", -48));
            module.field.add(new ReaderModule.Tag("300833B2DDD9014000000001", "E2801170", -61));
            List<Bundle> display = new ArrayList<>();
            // A single-element array lets the anonymous Handler add to the count. The readCount of
            // each message is summed, so six reads may come from fewer messages.
            int[] reads = {0};
            AppState.handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) { reads[0] += msg.getData().getInt("readCount"); }
            };
            AppState.displayHandler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) { display.add(msg.getData()); }
            };
            AppState.devicePath = module.path;
            // A fresh config makes tagList hold only the tags seen in this run.
            ReaderDevice.config = new ReaderConfig();

            UhfReader reader = new UhfReader();
            assertTrue(reader.checkVersion());
            reader.startInventory();
            // Polls until the handler has summed at least six reads, instead of sleeping for a
            // fixed time.
            ReaderModule.await(() -> reads[0] >= 6);
            assertTrue(reader.stopInventory());
            Set<String> tags = new TreeSet<>();
            // Each entry is reduced to userData and antenna. The antenna field carries the third
            // Tag value as a float, which is why -48 is expected as -48.0. The set collapses
            // repeated reports of the same tag.
            for (ReaderConfig.TagEntry e : ReaderDevice.config.tagList) tags.add(e.userData + " " + e.antenna);
            assertEquals(Set.of("E28011700000020A1B2C3D4E -48.0", "300833B2DDD9014000000001 -61.0"), tags);

            reader.readPower();
            ReaderModule.await(() -> display.size() == 1);
            // The displayed ant1Power is expected to be the module's uartPower minus 5, not the
            // raw value.
            assertEquals(module.uartPower - 5, display.get(0).getInt("ant1Power"));
        }
    }
}
