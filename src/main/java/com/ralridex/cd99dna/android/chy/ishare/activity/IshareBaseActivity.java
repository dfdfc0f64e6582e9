/*
 * Base for the share screens: on create it hides the title bar, registers the activity with
 * MyApplication, starts PlayFileService and caches resources; it also owns the one loading dialog
 * that subclasses show and hide around scans.
 */
package com.ralridex.cd99dna.android.chy.ishare.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.ishare.service.PlayFileService;
import com.ralridex.cd99dna.android.chy.widget.dialog.LoadingProgressDialog;

public class IshareBaseActivity extends FragmentActivity implements View.OnClickListener {

	public String sourcePath;
	public String targetPath;
	public String selectedPath;
	public String savedPath;

	public LoadingProgressDialog progressDialog = null;
	boolean isReady = true;
	public String pendingPath = null;
	Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MyApplication.hideTitleBar(this);
		MyApplication.registerActivity(this);
		startService(new Intent(this, PlayFileService.class));
		resources = getApplicationContext().getResources();
	}

	/**
	 * Reuses the dialog while it exists; hideLoading drops it, so the next show builds a fresh
	 * one.
	 */
	public void showLoading() {
		if (progressDialog == null) {
			progressDialog = LoadingProgressDialog.create(this, "正在查找,请稍候...");
		}
		progressDialog.show();
	}

	public void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Empty default; IshareActivity overrides it to route its own clicks.
	 */
	@Override
	public void onClick(View v) {

	}

}
