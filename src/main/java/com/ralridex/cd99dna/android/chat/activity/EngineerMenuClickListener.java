package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;

class EngineerMenuClickListener implements AdapterView.OnItemClickListener {

	final SettingHandler handler;

	EngineerMenuClickListener(SettingHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes menuItems directly, so that list must stay in the same order as the
		// adapter shown in the list view.
		DNAMenuItem dna = handler.activity.menuItems.get(position);
		if (dna.getURL().startsWith("phone://")) {
			// The keywords are checked in order, so a URL containing both repaire and patrol opens
			// the repair screen.
			if (dna.getURL().contains("repaire")) {
				Intent intent = new Intent(handler.activity, EngineerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("engineerUid", handler.activity.userName);
				intent.putExtras(bundle);
				handler.activity.startActivity(intent);
			} else if (dna.getURL().contains("patrol")) {
				Intent intent = new Intent(handler.activity, InspectionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("engineerUid", handler.activity.userName);
				intent.putExtras(bundle);
				handler.activity.startActivity(intent);
			} else {
				Toast.makeText(handler.activity, "其他未知", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// A leaf item (empty child list) opens WebActivity with the whole item serialized,
			// plus savedToken, savedSession and savedCode under the mWebFor* keys.
			if (dna.getURL() != null && dna.getChild().size()== 0) {
				Intent intent = new Intent(handler.activity, WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("dna", dna);
				bundle.putString("mWebForNFC", handler.activity.savedToken);
				bundle.putString("mWebForMethod", handler.activity.savedSession);
				bundle.putString("mWebForURL", handler.activity.savedCode);
				bundle.putString("engineerUid", handler.activity.userName);
				intent.putExtras(bundle);
				handler.activity.startActivity(intent);
			} else if ("".equals(dna.getURL()) && dna.getChild().size() > 0) {
				Intent intent = new Intent(handler.activity,
						NextMenuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("dna", dna);
				bundle.putString("engineerUid", handler.activity.userName);
				bundle.putString("mWebForNFC", handler.activity.savedToken);
				bundle.putString("mWebForMethod", handler.activity.savedSession);
				bundle.putString("mWebForURL", handler.activity.savedCode);
				Log.d("MainActivity", "mWebForNFC = " + handler.activity.savedToken
						+ " mWebForMethod = " + handler.activity.savedSession
						+ " mWebForURL = " + handler.activity.savedCode);
				intent.putExtras(bundle);
				handler.activity.startActivity(intent);
			}
		}
	}
}
