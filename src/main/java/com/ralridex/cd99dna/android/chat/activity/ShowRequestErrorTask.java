/*
 * PlayResponseCallback.onFailure posts this through PlayActivity's handler to show a request-error
 * toast on the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.util.ToastUtil;

class ShowRequestErrorTask implements Runnable{
	final PlayResponseCallback callback ;
	
	ShowRequestErrorTask(PlayResponseCallback callback) {
		this.callback = callback ;
	}
	
	@Override
	public void run() {
		ToastUtil.show(callback.playActivity, "请求出错");
	}
}
