/*
 * Opens WebActivity for a menu item with NFC on, then taps MIFARE cards on it. A known card loads
 * the result page, is stored on the server under the menu ID and plays the pass sound. An unknown
 * card shows ErrorDialog with the server's message. With the menu API unreachable, the scan goes
 * into the local patrolinfo table and SaveDialog shows. The page's twobar and webview links are
 * then driven through the WebViewClient.
 */
package com.ralridex.cd99dna.android.nfc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;
import com.ralridex.cd99dna.android.chy.view.ErrorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import device.NfcTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu web page posts a tapped MIFARE card to the menu API and shows the result; offline it keeps the scan. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcTag.Tech.class)
public class MenuWebNfcTest {
	@Test
	public void tappedCardGoesToTheMenuApiOrIsSavedOffline() throws Exception {
		Class<? extends Activity> screen = Run.screen("WebActivity"), identify = Run.screen("MyIdentifyActivity");
		Application app = Run.start();
		// The date is cleared before every tap so that none is taken for a repeated read.
		Run.set(identify, "lastCheckDate", null);
		DNAMenuItem menu = new DNAMenuItem();
		menu.setID("31");
		menu.setName("巡检签到");
		menu.setURL("http://m.service.example/Phone/MaintenanceRecordList?PhoneCode=@phonecode");
		// As the engineer menu opens it, with NFC on.
		Intent extras = new Intent(app, screen).putExtra("dna", menu).putExtra("mWebForNFC", "1")
				.putExtra("engineerUid", "6b1f2c3d-0001-4a00-8000-000000000001");
		ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, extras).setup();
		WebView view = c.get().findViewById(R.id.webView_webView);
		ShadowWebView web = shadowOf(view);
		assertEquals("巡检签到", ((TextView) c.get().findViewById(R.id.tv_Title)).getText().toString());
		// The @phonecode placeholder is replaced by the screen, so only the prefix is compared.
		assertTrue(web.getLastLoadedUrl().startsWith("http://m.service.example/Phone/MaintenanceRecordList?PhoneCode="));

		// The keys set on sectors 1 and 14 let the reader get to block 5, whose 32 hex digits are
		// the card's code; the same code appears as icsn in the page URL below.
		NfcTag card = NfcTag.mifare("04A1B2C3").setKeyA(1, "E204A55B749D").setKeyA(14, "E204A55B749D")
				.block(5, "A1B2C3D4E5F60718293A4B5C6D7E8F90");
		c.newIntent(card.intent());
		String page = "http://m.service.example/MobilAppraisal/Result.aspx?c=0&icsn=A1B2C3D4E5F60718293A4B5C6D7E8F90";
		// The card is posted off the main thread, so the page load is awaited.
		assertTrue(Run.until(() -> page.equals(web.getLastLoadedUrl())));
		// The server row found by the card's code holds MenuID 31, the ID of the item the screen
		// was opened with.
		assertEquals("31", server.State.rows("menuScans", "DNA", "A1B2C3D4E5F60718293A4B5C6D7E8F90").get(0).get("MenuID").getAsString());
		assertTrue(Run.sounds().contains(R.raw.pass));

		// A card the server does not know: its message in the error dialog.
		Run.set(identify, "lastCheckDate", null);
		c.newIntent(NfcTag.mifare("04A1B2C5").setKeyA(1, "E204A55B749D").setKeyA(14, "E204A55B749D")
				.block(5, "0F0E0D0C0B0A09080706050403020100").intent());
		assertTrue(Run.until(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog && ShadowDialog.getLatestDialog().isShowing()));
		// The server's message for an unregistered card ends up in the screen's unusedValue field.
		assertEquals("未登记的芯片", Run.get(c.get(), "unusedValue"));

		// The menu API out of reach: the scan is kept in patrolinfo and "保存成功" shows.
		app.getSharedPreferences("server", 0).edit().putString("192.168.1.136", "127.0.0.2").commit();
		// A fresh screen is built so that the changed preference is in effect from its start.
		c = Robolectric.buildActivity(screen, extras).setup();
		Run.set(identify, "lastCheckDate", null);
		c.newIntent(card.intent());
		assertTrue(Run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("SaveDialog")));
		// The stored row holds the card's code and the engineerUid the screen was given.
		try (Cursor row = new DatabaseHelper(app).getReadableDatabase().rawQuery("select icsn, userid, type from patrolinfo", null)) {
			assertTrue(row.moveToFirst());
			assertEquals("A1B2C3D4E5F60718293A4B5C6D7E8F90", row.getString(0));
			assertEquals("6b1f2c3d-0001-4a00-8000-000000000001", row.getString(1));
		}

		// Page links: the scan link opens the inspection scanner, the close link ends the page keeping its message.
		view = c.get().findViewById(R.id.webView_webView);
		// action=twobar starts CaptureforInp with the engineer uid as UserId.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.service.example/Phone/X?action=twobar");
		assertEquals("6b1f2c3d-0001-4a00-8000-000000000001", Run.started(c.get(), "CaptureforInp").getStringExtra("UserId"));
		// turnoff=on finishes the page; the message parameter, URL-decoded, is kept in
		// MyApplication.cacheKey.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.service.example/Phone/X?action=webview&turnoff=on&message=%E5%AE%8C%E6%88%90");
		assertTrue(c.get().isFinishing());
		assertEquals("完成", MyApplication.cacheKey);
	}
}
