package com.ralridex.cd99dna.android.nfc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ralridex.cd99dna.android.chy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import android.webkit.CookieManager;
import android.webkit.WebView;

import device.NfcTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result page that the home screen opens verifies a chip tapped on it again, with its sound. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcTag.Tech.class)
public class ResultPageNfcTest {
	static final String PAGE = "http://m.service.example/MobilAppraisal/Result.aspx?c=0&icsn=A1B2C3D4E5F60718293A4B5C6D7E8F90";

	@Test
	public void chipTappedOnTheResultPageIsVerifiedAgain() throws Exception {
		Application app = Run.start();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// Robolectric's CookieManager fails on setCookie(url, null), which the page's cookie copy does for a new site.
		for (String site : new String[] {PAGE, "http://127.0.0.1/", "http://m.acme.example/"})
			CookieManager.getInstance().setCookie(site, "visit=1");
		// The result page as the home screen opens it for an ISO 15693 chip that goes to the verify page.
		Run.set(Run.screen("MyIdentifyActivity"), "lastCheckDate", null);
		ActivityController<? extends Activity> home = Robolectric.buildActivity(Run.screen("CD99DNAActivity")).setup();
		NfcTag chip = NfcTag.nfcV("21436587500104E0").block(26, "1234ABCD").block(27, "5678EF90");
		home.newIntent(chip.intent());
		Intent result = Run.started(home.get(), "WebViewActivity");
		home.pause().stop().destroy();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(Run.screen("WebViewActivity"), result).setup();
		ShadowWebView web = shadowOf((WebView) c.get().findViewById(R.id.webview));
		assertEquals(result.getStringExtra("lasturl"), web.getLastLoadedUrl());

		// A genuine card tapped on the page: Default.aspx (socket or HTTP) → the card's page, chip log kept.
		NfcTag card = NfcTag.mifare("04A1B2C3").setKeyA(1, "E204A55B749D").block(5, "A1B2C3D4E5F60718293A4B5C6D7E8F90");
		c.newIntent(card.intent());
		assertTrue(Run.until(() -> PAGE.equals(web.getLastLoadedUrl())));
		assertEquals("A1B2C3D4E5F60718293A4B5C6D7E8F90", server.State.rows("chipLogs", null, null).get(0).get("ICSN").getAsString());
		assertTrue(Run.until(() -> Run.sounds().contains(R.raw.pass)));

		// An ISO 15693 chip: its DNA blocks give the verify page.
		c.newIntent(chip.intent());
		assertTrue(Run.until(() -> web.getLastLoadedUrl().startsWith("http://127.0.0.1/earweb/mobile.verify.mobile?uid=E004015087654321&")));

		// With this app version expired on the server, a card whose key is not accepted (read "-1") gets the expired dialog.
		server.State.obj("nfcVerify").getAsJsonArray("expired").add("2.6");
		c.newIntent(NfcTag.mifare("04A1B2C4").intent());
		assertTrue(Run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "此版本已过期，请升级后继续使用".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
		// The network fails on the next such card: the network alert shows, and the last result is not acted on again.
		android.app.AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		server.State.cutShort.add("/mobilappraisal/default.aspx");
		c.newIntent(NfcTag.mifare("04A1B2C5").intent());
		assertTrue(Run.until(() -> Run.get(c.get(), "loadingDialog") != null));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == expired);

		// A repair-card link on the page opens RepairActivity.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(c.get().findViewById(R.id.webview),
				"http://m.acme.example/Card/Info?t=card&card=A1B2&twobarcodeid=7"));
		assertEquals("a1b2", Run.started(c.get(), "RepairActivity").getStringExtra("strRequestValue"));
	}
}
