/*
 * Loads the image whose URL is stored under AddFriend_ImgUrl into the fragment's new-friend icon
 * with Glide, showing icon_addfriend meanwhile; AddressFragment posts it from onResume when
 * AddFriend_Flag is "1".
 */
package com.ralridex.cd99dna.android.chy.chatsync;

import com.bumptech.glide.Glide;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;

class AddFriendTipLoader implements Runnable {
    final AddressFragment fragment;

    AddFriendTipLoader(AddressFragment addressFragment) {
        this.fragment = addressFragment;
    }

    @Override
    public void run() {
        Glide.with(fragment.context).load(SharedPrefsUtil.getValue(fragment.context, "AddFriend_ImgUrl", "")).placeholder(R.drawable.icon_addfriend).crossFade().into(fragment.newFriendIcon);
    }
}
