/*
 * Parses PlayActivity's HTTP response into a PhonePlay and does all view work by posting tasks to
 * the activity's handler, never touching views here. Menu mode "1" shows the button bar and any
 * other mode hides it; both paths load the play URL. A body that Gson cannot parse is sent to
 * onFailure, which posts the error toast.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.entity.PhonePlay;
import com.ralridex.cd99dna.android.chy.util.StreamUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;

class PlayResponseCallback implements StreamUtil.HttpCallback{
	
	final PlayActivity playActivity ;
	
	PlayResponseCallback(PlayActivity playActivity) {
		this.playActivity = playActivity ;
	}

	@Override
	public void onSuccess(String result) {
		Logger.info("result : " + result);
		
		com.google.gson.Gson gson = new com.google.gson.Gson();
		PhonePlay phonePlay2;
		try {
			phonePlay2 = gson.fromJson(result, PhonePlay.class);
		} catch (com.google.gson.JsonParseException e) {
			phonePlay2 = null;
		}
		// Gson returns null for an empty body, so both empty and malformed responses take the
		// failure path.
		if (phonePlay2 == null) {
			onFailure(new java.io.IOException("empty response"));
			return;
		}
		
		if("1".equals(phonePlay2.getMenuMode())) {
			playActivity.handler.post(new ShowPlayUrlTask(this, phonePlay2));
		} else {
			playActivity.handler.post(new HidePlayUrlTask(this, phonePlay2));
		}
		
	}

	@Override
	public void onFailure(Exception e) {
		// 错误回调
		playActivity.handler.post(new ShowRequestErrorTask(this));
		// The toast is posted before logging, so it appears even if the stack-trace print is slow.
		Logger.error("回调 : Error");
		e.printStackTrace();
	}

}
