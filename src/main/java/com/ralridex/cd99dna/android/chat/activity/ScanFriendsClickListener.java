/*
 * Handles a tap on the popup's scan entry: it starts CaptureforAddFriends for a result with
 * request code 0 on the popup's host activity, then dismisses the popup.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.view.View;

class ScanFriendsClickListener implements View.OnClickListener{
	final AddFriendsPopupWindow popup ;
	
	ScanFriendsClickListener(AddFriendsPopupWindow popup) {
		this.popup = popup ;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent() ;
		intent.setClass(popup.activity, CaptureforAddFriends.class) ;
		popup.activity.startActivityForResult(intent, 0) ;
		popup.dismiss() ;
	}
}
