/*
 * Shows the update layout and does nothing else: it looks up no views and sets no listeners.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Bundle;

import com.ralridex.cd99dna.android.chy.R;

public class UpdateActivity extends MyBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);
    }
}
