/*
 * Chooses at launch between the guide and the main flow by reading guideVersion from the "data"
 * preferences, which the guide's skip and go buttons set to 1.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.ralridex.cd99dna.android.chy.R;

public class NullActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
		int guideVersion = prefs.getInt("guideVersion", 0);
		System.out.println("1111guideVersion is :" + guideVersion);
		// Any value other than 1, including the default 0 on first launch, opens the guide
		// instead.
		if (guideVersion == 1) {
			// MainLauncher runs 50 ms later on a Handler bound to this thread.
			new Handler().postDelayed(new MainLauncher(this), 50);
		} else {
			Intent guideIntent = new Intent(this, GuideMainActivity.class);
			startActivity(guideIntent);
			finish();
			// Called right after startActivity and finish so the switch to the guide uses the zoom
			// animations.
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}

	}
}
