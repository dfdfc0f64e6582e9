/*
 * Runs after the not-friends notice is added to the message list: it redraws the chat, scrolls to
 * the end and clears the input box.
 */
package com.ralridex.cd99dna.android.chat.activity;

class SendImagesNoFriendRunnable implements Runnable {
    final SendImagesRequest owner;
    SendImagesNoFriendRunnable(SendImagesRequest owner) { this.owner = owner; }
    public void run() {
        owner.activity.adapter.notifyDataSetChanged();
        owner.activity.recyclerView.scrollToPosition(owner.activity.adapter.getItemCount()-1);
        owner.activity.editText.setText("");
    }
}
