/*
 * Follows the settings page's ishare entry to IshareSettingsActivity, with NFC shadowed as present
 * and enabled. It then checks that the confirm button copies the five text fields into the
 * activity's public fields, and that NFC dispatch is enabled while the screen is up and disabled
 * on pause. The screen is built from the intent the settings page recorded, so it starts exactly
 * as that page launches it.
 */
package com.ralridex.cd99dna.android.ishare;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import com.ralridex.cd99dna.android.chat.activity.SettingsActivity;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.ishare.activity.IshareSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ishare settings screen, opened from the settings page, takes the SMB address, port, user, password and path, and listens for NFC while shown. */
@RunWith(RobolectricTestRunner.class)
public class IshareSettingsTest {
	@Test
	public void confirmTakesTheFieldsAndNfcDispatchFollowsTheScreen() {
		server.StubServer.start();
		// The hardware flag, the system feature and the enabled state are all set before any
		// activity is built, so the screen finds an enabled adapter when it starts.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
		shadowOf(adapter).setEnabled(true);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.settings_ishareLL).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(IshareSettingsActivity.class.getName(), open.getComponent().getClassName());
		// The controller is kept so that pause can be driven later, after the back button.
		ActivityController<IshareSettingsActivity> screen = Robolectric.buildActivity(IshareSettingsActivity.class, open).setup();
		IshareSettingsActivity activity = screen.get();
		// By the end of setup, the screen has enabled NFC dispatch for itself.
		assertEquals(activity, shadowOf(adapter).getEnabledActivity());

		int[] ids = { R.id.ishare_settings_ipET, R.id.ishare_settings_portET, R.id.ishare_settings_usernameET,
				R.id.ishare_settings_passwordET, R.id.ishare_settings_filepathET };
		String[] values = { "127.0.0.1", "4450", "guest", "secret", "share/music" };
		for (int i = 0; i < ids.length; i++)
			((EditText) activity.findViewById(ids[i])).setText(values[i]);
		activity.findViewById(R.id.ishare_settings_confirmTV).performClick();
		// The fields are compared in order: ip to pendingPath, port to selectedPath, user to
		// targetPath, password to savedPath and path to sourcePath.
		assertEquals(String.join(",", values), String.join(",", activity.pendingPath, activity.selectedPath,
				activity.targetPath, activity.savedPath, activity.sourcePath));

		activity.findViewById(R.id.ishare_settings_backTV).performClick();
		// Finishing does not run the lifecycle under Robolectric, so pause is driven explicitly
		// below.
		assertTrue(activity.isFinishing());
		screen.pause();
		// Pausing the screen disables NFC dispatch for it.
		assertEquals(activity, shadowOf(adapter).getDisabledActivity());
	}
}
