/*
 * Reuses the update layout to tell the user that the installed version is already the latest. It
 * hides the check-update text and shows a short toast saying so.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;

public class UpdateYesActivity extends MyBaseActivity {
	TextView checkUpdateText;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.update);
	        // The text view must be present in the update layout, or the visibility calls below
	        // are made on null.
	        checkUpdateText=this.findViewById(R.id.check_update_text);
	        checkUpdateText.setVisibility(View.VISIBLE);
	        checkUpdateText.setVisibility(View.GONE);
	        Toast.makeText(UpdateYesActivity.this, "恭喜！您安装的已经是最新版本", Toast.LENGTH_SHORT).show();
	    }
	}
