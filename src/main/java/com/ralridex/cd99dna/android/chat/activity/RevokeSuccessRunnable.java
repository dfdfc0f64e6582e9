/*
 * Applies a successful revoke: it writes the revoked notice as content in both chat tables and in
 * the in-memory list, then redraws and scrolls to the end.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.ContentValues;

class RevokeSuccessRunnable implements Runnable {
    final RevokeMessageRequest owner;
    RevokeSuccessRunnable(RevokeMessageRequest owner) { this.owner = owner; }
    public void run() {
        owner.activity.moreDialog.dismiss();
        ContentValues values1 = new ContentValues();
        values1.put("Content", "你撤回了一条消息");
        String[] params = new String[]{owner.activity.messageId};
        // chatmessages holds one summary row per conversation, and only a row whose MessageId is
        // the revoked one gets its preview changed.
        owner.activity.database.update("chatmessages", values1, "MessageId=?", params);
        values1 = new ContentValues();
        values1.put("Content", "你撤回了一条消息");
        // ItemType 9 is written to the chatmessageslist row, and the in-memory entry below gets
        // the same value so both agree.
        values1.put("ItemType", 9);
        params = new String[]{owner.activity.messageId};
        owner.activity.database.update("chatmessageslist", values1, "MessageId=?", params);
        for (int i = 0; i < owner.activity.messages.size(); i++) {
            if (owner.activity.messageId.equals(owner.activity.messages.get(i).getMessageId())) {
                owner.activity.messages.get(i).setContent("你撤回了一条消息");
                owner.activity.messages.get(i).setItemType(9);
                // Message ids are taken as unique, so the search stops at the first match.
                break;
            }
        }
        owner.activity.adapter.notifyDataSetChanged();
        owner.activity.recyclerView.scrollToPosition(owner.activity.adapter.getItemCount() - 1);
    }
}
