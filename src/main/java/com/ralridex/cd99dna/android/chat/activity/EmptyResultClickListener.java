/*
 * Click listener that ends the friend-scanning screen with result code 1 and a qrCode extra
 * holding a fixed "empty code" text, letting the caller tell this apart from a real scan.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EmptyResultClickListener implements View.OnClickListener {

    final CaptureforAddFriends activity;

    EmptyResultClickListener(CaptureforAddFriends host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("qrCode", "空码返回");
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        // The result must be set before finish so the caller receives it.
        activity.setResult(1, mIntent);
        activity.finish(); //结束当前的activity的生命周期
    }
}
