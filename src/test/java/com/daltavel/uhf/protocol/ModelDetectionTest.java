/*
 * Robolectric test of model detection against a simulated A0 module. A version query is sent and
 * its reply is taken from the broadcast log intents. The command's own echo is ignored, while the
 * real reply sets the model and channel list and hands parsing to InitResultHandler. Feeding the
 * reply again then runs the init check, which asks for the power, and a garbled reply resets the
 * operation.
 */
package com.daltavel.uhf.protocol;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltavel.uhf.UHF5.ReaderController;

import module.ReaderModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The module's model is found from its version reply; the UHF005 init check then asks for its power. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelDetectionTest {
    @Test
    public void detectsTheA0ModuleAndRunsItsInitCheck() throws Exception {
        try (ReaderModule module = new ReaderModule(ReaderModule.Protocol.A0)) {
            List<Bundle> ui = new ArrayList<>();
            AppState.uiHandler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) { ui.add(msg.getData()); }
            };
            // The model is cleared so detection starts from nothing, and ModelDetector becomes the
            // parse callback.
            AppState.model = null;
            AppState.parseCallback = new ModelDetector();
            AppState.serialPortPath = module.path;
            Application app = RuntimeEnvironment.getApplication();
            new ReaderController().init(app, "30");
            // The (byte) 0xFF address is passed to the version query; the reply is then looked up
            // among the broadcast log intents.
            ReaderController.commandSender.queryInfo((byte) 0xFF);
            String[] reply = {null};
            ReaderModule.await(() -> (reply[0] = versionReply(app)) != null);

            AppState.parseCallback.detectModel("A0 03 FF 72 EC", 5); // the query's own echo
            // The echo leaves the model unset.
            assertNull(AppState.model);
            // The real reply sets UHF005 with 29 channels and swaps the parse callback to
            // InitResultHandler, so later replies go to the init check.
            AppState.parseCallback.detectModel(reply[0], reply[0].length());
            assertEquals(AppState.ReaderModel.UHF005, AppState.model);
            assertEquals(29, AppState.channelList.length);
            assertTrue(AppState.parseCallback instanceof InitResultHandler);

            // The same reply now reaches InitResultHandler, which posts "Init Success", sends one
            // A003FF77 command and leaves operateType at getPower.
            AppState.parseCallback.detectModel(reply[0], reply[0].length());
            ReaderModule.await(() -> ui.size() == 1 && module.count("A003FF77") == 1);
            assertEquals("Init Success", ui.get(0).getString("Msg"));
            assertEquals("UHF005", AppState.modelName);
            assertEquals(AppState.OperateType.getPower, AppState.operateType);
            AppState.parseCallback.detectModel("0.0", 3); // a garbled reply
            // The garbled reply resets operateType to nullOperate.
            assertEquals(AppState.OperateType.nullOperate, AppState.operateType);
        }
    }

    /**
     * Returns the log of the first received (type 16) intent that starts with the reply prefix, or
     * null until one has been broadcast; await keeps calling it until then.
     */
    static String versionReply(Application app) {
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (i.getIntExtra("type", 0) == 16 && i.getStringExtra("log").startsWith("A0 05 01 72")) return i.getStringExtra("log");
        return null;
    }
}
