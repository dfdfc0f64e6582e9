/*
 * Handles a tap on the popup's add-friend entry: it opens NewFriendActivity from the popup's host
 * activity, passes ChatActivity.sharedSummary as the UserId extra, and then closes the popup.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.view.View;

class AddFriendsClickListener implements View.OnClickListener{

	final AddFriendsPopupWindow popup ;
	
	AddFriendsClickListener(AddFriendsPopupWindow popup) {
		this.popup = popup ;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent() ;
		intent.setClass(popup.activity, NewFriendActivity.class) ;
		intent.putExtra("UserId", ChatActivity.sharedSummary) ;
		popup.activity.startActivity(intent) ;
		
		popup.dismiss();
	}
}
