/*
 * Click listener that closes RepairActivity by calling finish, whatever view it is attached to.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class RepairFinishClickListener implements View.OnClickListener

{

    final RepairActivity activity;



    RepairFinishClickListener(RepairActivity pActivity) {

        this.activity = pActivity;

    }



    @Override
    public void onClick(View v) {

        activity.finish();

    }

}
