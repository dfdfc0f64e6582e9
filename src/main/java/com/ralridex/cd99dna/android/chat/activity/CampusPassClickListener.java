/*
 * Click handler whose only effect is dismissing CampusPassActivity's loading dialog; it keeps no
 * state beyond the activity reference.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class CampusPassClickListener  implements android.view.View.OnClickListener{

    final CampusPassActivity activity;
    CampusPassClickListener(CampusPassActivity activity){
        this.activity=activity;
    }

    public void onClick(View v) {
        activity.dismissLoadingDialog();
    }

}
