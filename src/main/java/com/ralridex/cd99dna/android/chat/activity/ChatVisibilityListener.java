/*
 * Hides the address tips view on the chat activity once the new-friend entry is clicked; nothing
 * here shows it again.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.chatsync.AddressFragment.NewFriendListener;

class ChatVisibilityListener implements NewFriendListener {

    final ChatActivity activity;
    ChatVisibilityListener(ChatActivity a) { activity = a; }

    @Override
    public void onNewFriendClick() {
        activity.addressTipsView.setVisibility(View.GONE);
    }
}
