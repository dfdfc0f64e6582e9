/*
 * Settings screen with five text fields whose contents are copied into inherited fields when the
 * confirm view is tapped, while the back view closes it. It also turns on NFC foreground dispatch
 * while visible: setup happens once in onCreate, dispatch starts in onResume and stops in onPause,
 * and both are skipped when setup reports failure, with a toast asking the user to turn NFC on.
 */
package com.ralridex.cd99dna.android.chy.ishare.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;

import app.nfc.NfcActivityHelper;

public class IshareSettingsActivity extends IshareBaseActivity {
	private TextView backView;
	private EditText ipEdit;
	private EditText portEdit;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText filePathEdit;
	private TextView confirmView;
	
	public NfcActivityHelper nfcHelper = null;
	public boolean nfcEnabled = false;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ishare_settings);
		initViews();
		
		initNfc();
	}

	private void initNfc() {
		nfcHelper = new NfcActivityHelper(this);
		// This result gates both the start and stop calls, so it has to be set before the first
		// onResume.
		nfcEnabled = nfcHelper.setupForegroundDispatch();
		if (nfcEnabled == false) {
			Toast.makeText(IshareSettingsActivity.this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 关闭前端NFC扫描
		if (nfcEnabled==true) {
			nfcHelper.stopForegroundDispatch();
		}
	}

	private void initViews() {
		backView=findViewById(R.id.ishare_settings_backTV);
		backView.setOnClickListener(this);
		
		ipEdit=findViewById(R.id.ishare_settings_ipET);
		portEdit=findViewById(R.id.ishare_settings_portET);
		usernameEdit=findViewById(R.id.ishare_settings_usernameET);
		passwordEdit=findViewById(R.id.ishare_settings_passwordET);
		filePathEdit=findViewById(R.id.ishare_settings_filepathET);
		
		confirmView=findViewById(R.id.ishare_settings_confirmTV);
		confirmView.setOnClickListener(this);
	}
	
	private void readInputs(){
		// Pairs ip, port, username, password and file path with pendingPath, selectedPath,
		// targetPath, savedPath and sourcePath, in that order; the values are only assigned here.
		pendingPath=ipEdit.getText().toString();
		selectedPath=portEdit.getText().toString();
		targetPath=usernameEdit.getText().toString();
		savedPath=passwordEdit.getText().toString();
		sourcePath=filePathEdit.getText().toString();
		
	}
	
	public void onClick(View v){
		// The base class sees each click before the ids handled here.
		super.onClick(v);
		switch(v.getId()){
			case R.id.ishare_settings_backTV:{
				finish();
				break;
			}
			case R.id.ishare_settings_confirmTV:{
				readInputs();
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 打开前端NFC扫描
		if (nfcEnabled) {
			nfcHelper.startForegroundDispatch();
		}
	}
	
	
}
