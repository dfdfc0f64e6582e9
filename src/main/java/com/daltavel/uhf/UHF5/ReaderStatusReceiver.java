/*
 * Broadcast receiver tied to one ReaderController that reacts to a single action and ignores all
 * others.
 */
package com.daltavel.uhf.UHF5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stops the inventory when the reader reports a lost connection (com.reader.helper.onLostConnect). */
class ReaderStatusReceiver extends BroadcastReceiver {
    final ReaderController owner;

    ReaderStatusReceiver(ReaderController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is on the left of equals, so an intent with a null action is ignored
        // instead of throwing.
        if ("com.reader.helper.onLostConnect".equals(intent.getAction())) owner.stopInventory();
    }
}
