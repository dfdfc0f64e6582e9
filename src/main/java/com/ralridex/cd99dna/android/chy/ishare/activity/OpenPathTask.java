/*
 * Runnable that has shareManager load audio rows, passing path on as the list or grid mode.
 */
package com.ralridex.cd99dna.android.chy.ishare.activity;

class OpenPathTask implements Runnable{
	final IshareActivity activity;
	final String path;
	OpenPathTask(IshareActivity act, String path){
		this.activity=act;
		this.path=path;
	}
	public void run() {
		activity.shareManager.loadAudio(path);
	}

}
