/*
 * Robolectric test of the UHF6 TagReader against a simulated BB module. It sets up the activity
 * and reader, runs one single inventory with one tag in the field, then adds a second tag and runs
 * continuous reading until both are listed. The entries and power are checked afterwards.
 */
package com.daltavel.uhf.UHF6;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.ReaderConfig;
import com.daltavel.uhf.session.ReaderDevice;

import module.ReaderModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.*;

/** UHF6: the c_2 vendor-API single and continuous inventories collect the tags in the field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagReaderTest {
    @Test
    public void singleAndContinuousInventoriesCollectTheField() throws Exception {
        try (ReaderModule module = new ReaderModule(ReaderModule.Protocol.BB)) {
            module.field.add(new ReaderModule.Tag("E28011700000020A1B2C3D4E", "E2801170", -48));
            int[] refreshes = {0};
            AppState.uiHandler = new Handler(Looper.getMainLooper()) {
                // Counts only messages whose what is 3.
                public void handleMessage(Message msg) { refreshes[0] += msg.what == 3 ? 1 : 0; }
            };
            AppState.uartPort = module.path;
            AppState.pollIntervalMs = 20;
            // A fresh ReaderConfig starts tagList empty, so entries left in the static field by
            // another test cannot change the counts.
            ReaderDevice.config = new ReaderConfig();
            // setup() drives the activity through its lifecycle to resumed, and the activity is
            // stored in AppState before initReader.
            BaseTabFragmentActivity activity = Robolectric.buildActivity(BaseTabFragmentActivity.class).setup().get();
            AppState.mainActivity = activity;
            assertTrue(activity.initReader());
            assertTrue(activity.readerReady);

            TagReader reader = new TagReader();
            // The single pass returns before the next line, since the size is asserted without
            // waiting; with one tag in the field the list holds one entry.
            reader.dispatchCommand(0);
            assertEquals(1, ReaderDevice.config.tagList.size());
            module.field.add(new ReaderModule.Tag("300833B2DDD9014000000001", "E2801170", -61));
            // The second tag was added after the single pass, so continuous reading must find it;
            // the wait is for two entries.
            reader.dispatchCommand(1);
            ReaderModule.await(() -> ReaderDevice.config.tagList.size() == 2);
            reader.stopReading();
            Set<String> tags = new TreeSet<>();
            // As the expected strings show, userData holds the EPC and antenna holds the RSSI in
            // these entries.
            for (ReaderConfig.TagEntry e : ReaderDevice.config.tagList) tags.add(e.userData + " " + e.antenna);
            assertEquals(Set.of("E28011700000020A1B2C3D4E -48", "300833B2DDD9014000000001 -61"), tags);
            // getPower returns the power as text.
            assertEquals("20", reader.getPower());
            assertTrue(refreshes[0] > 0);
            activity.finish();
        }
    }
}
