/*
 * Click handler for one pager ad image: it maps the pager position to an ad entry and passes that
 * entry's imgURL to the activity's showLinkError.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class AdImageClickListener implements View.OnClickListener {
    final ClassicMarketingActivity.MarketingPagerAdapter holder;
    final int position;

    AdImageClickListener(ClassicMarketingActivity.MarketingPagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The pager position can exceed the item count, so the modulo wraps it back onto an item,
        // for example position 9 with 4 items gives index 1.
        int realPosition = position % holder.activity.itemCount;
        JSONObject adJson = new JSONObject();
        try {
            // When loadFlag is set, the entry comes from backupItems; otherwise it comes from
            // adItems.
            if (holder.activity.loadFlag)
                adJson = (JSONObject) holder.activity.backupItems.get(realPosition);
            else
                adJson = (JSONObject) holder.activity.adItems.get(realPosition);

            holder.activity.showLinkError(adJson.getString("imgURL"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
