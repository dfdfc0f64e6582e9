/*
 * Click handler that closes WebforCampusActivity by calling finish on it; it keeps no other state.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class WebforCampusCloseListener implements android.view.View.OnClickListener {

    final WebforCampusActivity activity;

    WebforCampusCloseListener(WebforCampusActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
