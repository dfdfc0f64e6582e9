/*
 * Runs stubs/smb/start.sh to serve a temporary folder over SMB on port 4450. It then lets
 * IshareSettingsActivity start PlayFileService, builds that service from the recorded intent and
 * waits for it to publish ShareConfig.serverPort. Finally it fetches a file through the service's
 * /smb/ URL and checks the status, type, length and bytes. stopSmbd stops the SMB server with the
 * same script after the class.
 */
package com.ralridex.cd99dna.android.ishare;

import android.content.Intent;

import com.ralridex.cd99dna.android.chy.ishare.activity.IshareSettingsActivity;
import com.ralridex.cd99dna.android.chy.ishare.media2.ShareConfig;
import com.ralridex.cd99dna.android.chy.ishare.service.PlayFileService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The service the ishare screens start streams an smb:// file over HTTP, with its length and type. */
@RunWith(RobolectricTestRunner.class)
public class SmbStreamTest {
	@Test
	public void httpRequestStreamsTheSmbFile() throws Exception {
		server.StubServer.start();
		File share = Files.createTempDirectory("ishare-share").toFile();
		byte[] song = "ID3 a short song".getBytes();
		Files.write(new File(share, "song.mp3").toPath(), song);
		// inheritIO sends the script's output to the test log; an exit code of 0 must come back
		// before any request is made.
		Process smbd = new ProcessBuilder("bash", "stubs/smb/start.sh", "4450", share.getPath()).inheritIO().start();
		assertEquals(0, smbd.waitFor());

		IshareSettingsActivity screen = Robolectric.buildActivity(IshareSettingsActivity.class).setup().get();
		// The shadow only records the service intent, so the service is created explicitly below.
		Intent started = shadowOf(screen).getNextStartedService();
		assertEquals(PlayFileService.class.getName(), started.getComponent().getClassName());
		// The port is reset to 0 so that the wait below sees this service's port and not a value
		// left over from earlier.
		ShareConfig.serverPort = 0;
		ServiceController<PlayFileService> service = Robolectric.buildService(PlayFileService.class, started).create();
		// Polls up to 100 times, 50 ms apart, about 5 s in all, for the service to publish its
		// port.
		for (int i = 0; i < 100 && ShareConfig.serverPort == 0; i++)
			Thread.sleep(50);

		// The URL carries the SMB host and port and then the share path after /smb/; the file name
		// is appended to it.
		String base = "http://" + ShareConfig.serverHost + ":" + ShareConfig.serverPort + "/smb/127.0.0.1:4450/share/";
		HttpURLConnection http = (HttpURLConnection) new URL(base + "song.mp3").openConnection();
		assertEquals(200, http.getResponseCode());
		assertEquals("audio/mpeg", http.getContentType());
		assertEquals(song.length, http.getContentLength());
		assertArrayEquals(song, http.getInputStream().readAllBytes());
		// A file that is not on the share answers 400.
		assertEquals(400, ((HttpURLConnection) new URL(base + "missing.mp3").openConnection()).getResponseCode());
		service.destroy();
	}

	@AfterClass
	public static void stopSmbd() throws Exception {
		// This runs even when the test fails; the script's exit code is not checked.
		new ProcessBuilder("bash", "stubs/smb/start.sh", "stop", "4450").start().waitFor();
	}
}
