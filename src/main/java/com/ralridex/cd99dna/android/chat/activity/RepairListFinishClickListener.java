/*
 * Click listener that closes RepairListActivity by calling finish, whatever view it is attached
 * to.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class RepairListFinishClickListener implements View.OnClickListener

{

    final RepairListActivity activity;



    RepairListFinishClickListener(RepairListActivity pActivity) {

        this.activity = pActivity;

    }



    @Override
    public void onClick(View v) {

        activity.finish();

    }

}
