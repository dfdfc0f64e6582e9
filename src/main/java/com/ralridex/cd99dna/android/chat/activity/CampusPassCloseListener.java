/*
 * Click handler that closes CampusPassActivity by calling finish, so the view it is attached to
 * acts as a close button.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class CampusPassCloseListener implements android.view.View.OnClickListener {

    final CampusPassActivity activity;

    CampusPassCloseListener(CampusPassActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
