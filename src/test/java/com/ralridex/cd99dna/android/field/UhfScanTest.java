/*
 * Simulates a handheld UHF reader. A ReaderModule holding two tags is opened, its port path is
 * handed to the app through AppState, and the device model is set to the handheld's. The test
 * presses, repeats and releases the scan key on the control page, waiting on the module's count of
 * one command. It then checks the count shown on screen and the EPCs posted to the stub server.
 */
package com.ralridex.cd99dna.android.field;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.daltavel.uhf.protocol.AppState;
import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chat.activity.IntelligentControlActivity;
import com.ralridex.cd99dna.android.chy.R;

import module.ReaderModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Set;
import java.util.TreeSet;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the "PDA" handheld, holding the scan key on a uhf page inventories the field; releasing shows the count and posts the EPCs. */
@RunWith(RobolectricTestRunner.class)
public class UhfScanTest {
	/**
	 * The two EPCs placed in the simulated field; the test expects exactly these two, each once.
	 */
	static final String A = "E28011700000020A1B2C3D4E", B = "300833B2DDD9014000000001";

	@Before
	public void setUp() {
		Field.start();
		// Build.MODEL is set to the handheld's model for this test, before any screen is opened.
		ShadowBuild.setModel("PDA");
	}

	@Test
	public void holdScanKeyPostsTheTagsInTheField() throws Exception {
		// try-with-resources closes the module when the test ends, even on failure.
		try (ReaderModule module = new ReaderModule(ReaderModule.Protocol.BB)) {
			module.field.add(new ReaderModule.Tag(A, "E2801170", -48));
			module.field.add(new ReaderModule.Tag(B, "E2801170", -61));
			// The port path is set before the screen opens, so the app finds the module there.
			AppState.portPath = module.path;
			// As DNAMainEntry's MainEntryWebViewClient starts it for MenuID 5.
			Intent i = new Intent().putExtra("IntellControlURL", "http://m.apphost.example/Phone/Uhf?MenuID=5&log=0&uhf=" + Field.DEMO)
					.putExtra("UserID", "13800000001").putExtra("IMEI", "860000000000001");
			IntelligentControlActivity a = Field.open(IntelligentControlActivity.class, i).get();
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1);
			a.dispatchKeyEvent(down);
			// Waits for at least two of the module's BB0022 commands after the key goes down.
			ReaderModule.await(() -> module.count("BB0022") >= 2);
			a.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 0, 1)); // the key is held: it repeats
			ReaderModule.await(() -> module.count("BB0022") >= 4);
			// Releasing the key ends the scan; the count must read 2, the number of distinct EPCs,
			// although four or more rounds ran.
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
			TextView count = a.findViewById(R.id.uhf_tv_count);
			assertEquals("2", count.getText().toString());
			assertTrue(count.isShown());
			// The post arrives from a background thread; Guid must equal the uhf parameter of the
			// page URL.
			JsonObject post = Field.until(() -> State.table("uhfPosts").size() > 0 ? State.table("uhfPosts").get(0).getAsJsonObject() : null);
			assertEquals(Field.DEMO, post.get("Guid").getAsString());
			// The EPCs are compared as sets, so their order in the post does not matter.
			Set<String> epcs = new TreeSet<>();
			post.getAsJsonArray("EPCS").forEach(e -> epcs.add(e.getAsString()));
			assertEquals(new TreeSet<>(Set.of(A, B)), epcs);
			// The screen is finished before the module closes at the end of the try block.
			a.finish();
		}
	}
}
