/*
 * Click handler that opens the folder popup as a drop-down below the bottom layout, using the
 * folder-list animation, and dims the rest of the window.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;
import android.view.WindowManager;

import com.ralridex.cd99dna.android.chy.R;

class PopupShowClickListener implements View.OnClickListener {
    final MultiPicActivity activity;

    PopupShowClickListener(MultiPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.folderPopup.setAnimationStyle(R.style.anim_popup_dir);
        activity.folderPopup.showAsDropDown(activity.bottomLayout, 0, 0);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // An alpha of 0.3 makes the window 30% opaque behind the popup; nothing in this listener
        // restores it.
        lp.alpha = .3f;
        activity.getWindow().setAttributes(lp);
    }
}
