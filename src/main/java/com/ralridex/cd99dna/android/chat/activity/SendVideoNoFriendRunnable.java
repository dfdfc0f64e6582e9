package com.ralridex.cd99dna.android.chat.activity;

class SendVideoNoFriendRunnable implements Runnable {
    final SendVideoRequest owner;
    SendVideoNoFriendRunnable(SendVideoRequest owner) { this.owner = owner; }
    public void run() {
        owner.activity.adapter.c();
        owner.activity.recyclerView.a(owner.activity.adapter.a()-1);
        owner.activity.editText.setText("");
    }
}
