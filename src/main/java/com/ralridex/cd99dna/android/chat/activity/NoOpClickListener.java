/*
 * Click listener for CD99DNAActivity's banner pager that does nothing on click; it holds the
 * owning adapter but never reads it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final CD99DNAActivity.BannerPagerAdapter owner;

    NoOpClickListener(CD99DNAActivity.BannerPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
