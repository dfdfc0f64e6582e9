/*
 * Finishes a successful image send: it clears the static picture selection, toasts success and
 * redraws the chat scrolled to the newest entry.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.chat.PictureAdapter;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class SendImagesSuccessRunnable implements Runnable {
    final SendImagesRequest owner;
    SendImagesSuccessRunnable(SendImagesRequest owner) { this.owner = owner; }
    public void run() {
        Logger.log("datas size : "+ owner.activity.messages.size());
        // The selection is cleared here and not in the request, so SendImagesRequest can still
        // read it by index after the upload.
        PictureAdapter.selectedPictures.clear();
        ToastUtil.show(owner.activity, "上传成功");
        owner.activity.adapter.notifyDataSetChanged();
        owner.activity.recyclerView.scrollToPosition(owner.activity.adapter.getItemCount()-1);
    }
}
