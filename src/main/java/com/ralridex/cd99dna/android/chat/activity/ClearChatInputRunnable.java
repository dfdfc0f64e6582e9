/*
 * Refreshes the chat list after a text send, scrolls to the last item and empties the input box,
 * all run through the owning task's activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

class ClearChatInputRunnable implements Runnable {
    final SendTextMessageTask owner;
    ClearChatInputRunnable(SendTextMessageTask owner) { this.owner = owner; }
    public void run() {
        owner.activity.adapter.notifyDataSetChanged();
        owner.activity.recyclerView.scrollToPosition(owner.activity.adapter.getItemCount()-1);
        owner.activity.editText.setText("");
    }
}
