/*
 * Robolectric test that runs the UHF1 inventory against a simulated BB module. It seeds two tags,
 * points AppState at the module's port, and connects. It then runs inventory until the module has
 * seen several polls and stops it. Finally it checks the distinct tags, the summed read counts and
 * the status text, and checks that no poll follows the stop.
 */
package com.daltavel.uhf.UHF1;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltavel.uhf.UHF1.reader.UhfReader;
import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.InventoryBuffer;

import module.ReaderModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.*;

/** UHF1: the vendor-API inventory passes (InventoryTask) collect the tags in the field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorInventoryTest {
    @Test
    public void inventoryPassesCollectTheField() throws Exception {
        try (ReaderModule module = new ReaderModule(ReaderModule.Protocol.BB)) {
            // Two tags with different EPCs and RSSI go into the module's field, and the inventory
            // is expected to return both EPCs.
            module.field.add(new ReaderModule.Tag("E28011700000020A1B2C3D4E", "E2801170", -48));
            module.field.add(new ReaderModule.Tag("300833B2DDD9014000000001", "E2801170", -61));
            // A one-element array lets the anonymous handler change the count from inside.
            int[] messages = {0};
            AppState.handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) { messages[0]++; }
            };
            AppState.portPath = module.path;
            AppState.reader = new UhfReader(null);
            AppState.initConfig();
            AppState.initReader(RuntimeEnvironment.getApplication());
            // The port path, reader, config and reader setup are all in place before connect, and
            // the next assert checks that a connection was made.
            AppState.connect();
            assertNotNull(AppState.connection);
            AppState.resetInventory();
            AppState.startInventory();
            // Waits until the module has counted at least three BB0022 commands, so several passes
            // have run before the stop.
            ReaderModule.await(() -> module.count("BB0022") >= 3);
            AppState.stopInventory();
            // tagCount counts distinct tags (2), while readCount adds up repeats; at least three
            // passes over two tags should give at least 4 reads.
            assertEquals(2, AppState.tagCount);
            Set<String> epcs = new TreeSet<>();
            int reads = 0;
            for (InventoryBuffer.TagEntry e : AppState.epcTags) {
                epcs.add(e.epc);
                reads += e.readCount;
            }
            assertEquals(Set.of("E28011700000020A1B2C3D4E", "300833B2DDD9014000000001"), epcs);
            assertTrue(reads >= 4);
            assertEquals("SUCCEED", InventoryController.statusText);
            assertEquals(1, messages[0]); // connected
            // Records the poll count, then lets the module settle and runs the main looper for 500
            // ms; an unchanged count shows that no pass was scheduled after the stop.
            int polls = module.count("BB0022");
            ReaderModule.await(() -> true);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            assertEquals(polls, module.count("BB0022")); // no pass after stopInventory
            AppState.disconnect();
        }
    }
}
