/*
 * Closes the registration screen when run; RegisterResponseListener posts it with a three-second
 * delay after a successful sign-up.
 */
package com.ralridex.cd99dna.android.chat.activity;

class FinishRegisterTask implements Runnable{
	final RegisterResponseListener listener ;
	
	FinishRegisterTask(RegisterResponseListener listener) {
		this.listener = listener ;
	}

	@Override
	public void run() {
		listener.activity.finish();
	}
}
