package com.ralridex.cd99dna.android.nfc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Date;

import device.NfcTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An NFC chip held to the home screen is verified and its result page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcTag.Tech.class)
public class HomeNfcVerifyTest {
	@Test
	public void tappedChipsOpenTheirVerificationPages() throws Exception {
		Class<? extends Activity> home = Run.screen("CD99DNAActivity"), identify = Run.screen("MyIdentifyActivity");
		Run.start();
		Run.set(identify, "lastCheckDate", null);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(home).setup();
		// An ISO 15693 chip the identify service knows by its blocks: its result page in WebMtActivity.
		NfcTag known = NfcTag.nfcV("78563412500104E0").block(1, "0A0B0C0D").block(2, "11223344").block(3, "55667788");
		c.newIntent(known.intent());
		Run.started(c.get(), "WebMtActivity");
		assertEquals("https://m.tagcheck.example/Identify/Result?Tid=E004015012345678", Run.get(Run.screen("WebMtActivity"), "resultUrl"));

		// The same chip again at once is taken for a repeated read and left alone.
		c.newIntent(known.intent());
		assertNull(Run.get(c.get(), "progressDialog"));

		// Ten seconds later, a chip the service does not know: its DNA (blocks 26+27) goes to the verify page.
		Run.set(identify, "lastCheckDate", new Date(System.currentTimeMillis() - 10000));
		c.newIntent(NfcTag.nfcV("21436587500104E0").block(26, "1234ABCD").block(27, "5678EF90").intent());
		Intent page = Run.started(c.get(), "WebViewActivity");
		String url = page.getStringExtra("lasturl");
		assertTrue(url, url.startsWith("http://127.0.0.1/verifyweb/mobile.verify.mobile?uid=E004015087654321&"));
		assertTrue(url, url.contains("&dna=1234ABCD5678EF90&") && url.contains("&softversion=2.7&"));
		assertEquals("E004015087654321", server.State.received("/Identify/DNAIdentifyMt").get(1).p("Tid"));

		// A version reply that names no version: the default one is sent.
		server.State.obj("home").getAsJsonObject("softVersion").addProperty("name", "");
		Run.set(identify, "lastCheckDate", new Date(System.currentTimeMillis() - 10000));
		c.newIntent(NfcTag.nfcV("21436587500104E0").block(26, "1234ABCD").block(27, "5678EF90").intent());
		assertTrue(Run.started(c.get(), "WebViewActivity").getStringExtra("lasturl").contains("&softversion=2.7&"));

		// A tag that is neither kind of chip: the "no valid chip" dialog.
		Run.set(identify, "lastCheckDate", new Date(System.currentTimeMillis() - 10000));
		Bundle nfcA = new Bundle();
		nfcA.putShort("sak", (short) 0x20);
		nfcA.putByteArray("atqa", new byte[] {0x44, 0x00});
		c.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
				Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {1}, new Bundle[] {nfcA}, 0)));
		assertTrue(((Dialog) Run.get(c.get(), "loadingDialog")).isShowing());
	}
}
