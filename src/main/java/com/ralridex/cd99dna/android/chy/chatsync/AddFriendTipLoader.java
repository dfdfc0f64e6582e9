package com.ralridex.cd99dna.android.chy.chatsync;

import com.a.a.e_2;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;

/**
 * Loads the URL stored under "AddFriend_ImgUrl" into the header icon, passing icon_addfriend
 * along. Posted only from onResume when the flag is "1".
 */
class AddFriendTipLoader implements Runnable {
    final AddressFragment fragment;

    AddFriendTipLoader(AddressFragment addressFragment) {
        this.fragment = addressFragment;
    }

    @Override
    public void run() {
        e_2.b(fragment.context).a(SharedPrefsUtil.getValue(fragment.context, "AddFriend_ImgUrl", "")).a(R.drawable.icon_addfriend).b().a(fragment.newFriendIcon);
    }
}
