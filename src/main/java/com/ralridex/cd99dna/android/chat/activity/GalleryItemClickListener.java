/*
 * Opens the link of a tapped banner by taking the imgURL value from that banner's JSON entry and
 * passing it to CD99DNAActivity.openLink; JSON errors are only printed.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

	class GalleryItemClickListener implements View.OnClickListener{
		final CD99DNAActivity.BannerPagerAdapter adapter ;
		final int position ;
		
		GalleryItemClickListener(CD99DNAActivity.BannerPagerAdapter adapter, int position) {
			this.adapter = adapter ;
			this.position = position ;
		}

		@Override
		public void onClick(View v) {
			// The pager position can be larger than the banner count, so the modulo maps it back,
			// e.g. position 7 with 3 banners gives index 1.
			int index = position % adapter.activity.bannerCount;
			JSONObject json = new JSONObject();
			// 跳到这个地址的验证页面
			try {
				// When pendingUpdate is set, the entry comes from the pending array instead of the
				// current banner data.
				json = adapter.activity.pendingUpdate ? (JSONObject) CD99DNAActivity.pendingJsonArray.get(index) : (JSONObject) CD99DNAActivity.bannerData.get(index);

				CD99DNAActivity.openLink(adapter.activity, json.getString("imgURL"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
