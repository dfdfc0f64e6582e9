/*
 * Shows the about screen, putting the base class's version text into a label and closing the
 * screen when the back label is clicked. It sets up NFC foreground dispatch once in onCreate, then
 * starts it in onResume and stops it in onPause, but only if that setup reported NFC as available.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.R;

public class AboutSystemActivity extends MyBaseActivity{

	public NfcActivityHelper nfcHelper = null;
	public boolean nfcAvailable = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_system);
		TextView backView = findViewById(R.id.settings_backTV);
		TextView versionView = findViewById(R.id.versionTV);
		versionView.setText(totalVersionCopy);
		backView.setOnClickListener(this);
		initNfc();
	}



	private void initNfc() {
		  nfcHelper = new NfcActivityHelper(this);
	      // The result decides whether onResume and onPause touch dispatch; when it is false, a
	      // toast asks the user to switch NFC on.
	      nfcAvailable = nfcHelper.setupForegroundDispatch();
	      if (!nfcAvailable) {
				Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
			}
	}




	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAvailable) {
		nfcHelper.startForegroundDispatch();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAvailable) {
		nfcHelper.stopForegroundDispatch();
		}
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	
}
