/*
 * Checks the XML sync that the home screen runs. A first start downloads all four XML files, and
 * each is awaited until its closing tag is present. Raising ad and block versions on the server
 * then makes a later start queue update services. Robolectric only records started services, so
 * the test builds and runs each one itself. It first cuts the block fetch short to check that
 * block.xml keeps its old contents, then lets the fetch finish.
 */
package com.ralridex.cd99dna.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chat.activity.DNAMainEntry;
import com.ralridex.cd99dna.android.chy.service.MyService;
import com.ralridex.cd99dna.android.chy.service.UpdateBlockXMLService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** XML config sync from the home screen: first run downloads the four XML files; a later start fetches what changed. */
@RunWith(RobolectricTestRunner.class)
public class XmlSyncTest {
	private Application app;

	@Before
	public void setUp() {
		app = Phone.start("861234567890123");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static String read(File f) throws Exception {
		// A missing file reads as an empty string, so polling before the file exists does not
		// throw.
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) { Thread.sleep(25); ShadowLooper.idleMainLooper(); }
		assertTrue(done.call());
	}

	@Test
	public void firstStartDownloadsXmlFilesAndLaterStartFetchesChangedOnes() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "CD99DNA/xml");
		Robolectric.buildActivity(DNAMainEntry.class).setup();
		for (String name : new String[] {"version", "ad", "block", "dialog"}) {
			File f = new File(dir, name + ".xml");
			// Waiting for the closing tag (for example "</blocks>") shows the whole file is
			// written, not only its start.
			await(() -> read(f).contains("</" + name + "s>"));
		}
		assertTrue(read(new File(dir, "version.xml")).contains("<apkVer>26</apkVer>"));

		List<JsonObject> versions = server.State.rows("versions", null, null);
		// Only the ad and block versions are raised. dialogXmlVer stays the same, which is why no
		// dialog update service is expected further down.
		versions.get(versions.size() - 1).addProperty("adXmlVer", "3");
		versions.get(versions.size() - 1).addProperty("blockXmlVer", "2");
		server.State.rows("blocks", null, null).get(0).addProperty("tagMifare", "6");
		// Drains the services queued by the first start, so that only the later start's services
		// are collected below.
		while (shadowOf(app).getNextStartedService() != null) { }
		Robolectric.buildActivity(DNAMainEntry.class).setup();
		List<Intent> started = new ArrayList<>();
		await(() -> {
			// Each getNextStartedService call removes the intent from the queue, so intents are
			// kept in started and carried across polls.
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i);
			return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(UpdateBlockXMLService.class.getName()));
		});
		for (Intent i : started) {
			String cls = i.getComponent().getClassName();
			if (cls.equals(UpdateBlockXMLService.class.getName())) {
				String before = read(new File(dir, "block.xml"));
				// The request count before this run lets the wait below tell when this run's own
				// fetch has reached the server.
				int fetched = server.State.received("/Xml/block_server.xml").size();
				server.State.cutShort.add("/xml/block_server.xml"); // the first fetch breaks off midway: the file keeps what it held
				Robolectric.buildService(UpdateBlockXMLService.class, i).create().startCommand(0, 1);
				await(() -> server.State.received("/Xml/block_server.xml").size() > fetched);
				// This gives the service time to deal with the broken reply before the server goes
				// back to normal and the file is compared.
				Thread.sleep(300);
				server.State.cutShort.clear();
				assertEquals(before, read(new File(dir, "block.xml")));
				// A second run with the server back to normal fetches the changed block.xml.
				Robolectric.buildService(UpdateBlockXMLService.class, i).create().startCommand(0, 1);
			}
			// MyService is recorded but not run by Robolectric either, so it is started here by
			// hand.
			if (cls.equals(MyService.class.getName())) Robolectric.buildService(MyService.class, i).create().startCommand(0, 1);
		}
		assertTrue(started.stream().noneMatch(i -> i.getComponent().getClassName().endsWith("UpdateDialogXMLService")));
		await(() -> read(new File(dir, "block.xml")).contains("<tagMifare>6</tagMifare>"));
		await(() -> new File(Environment.getExternalStorageDirectory(), "CD99DNA/pic/xml01.png").length() > 0);
		await(() -> read(new File(dir, "ad.xml")).contains("<picsite>http://m.imagehost.example/Pictures/ad/xml01.png</picsite>"));
	}
}
