/*
 * Forwards a click in the folder list to the owning popup's listener, passing the item at the
 * clicked position.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.view.View;
import android.widget.AdapterView;

class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    final FolderPopupWindow owner;

    ItemClickDispatcher(FolderPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, clicks are ignored.
        if(this.owner.listener != null) {
            this.owner.listener.onFolderSelected(this.owner.items.get(position));
        }

    }
}
