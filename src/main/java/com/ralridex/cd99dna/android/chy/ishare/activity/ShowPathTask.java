/*
 * Runnable that has shareManager load video rows, passing path on as the list or grid mode.
 */
package com.ralridex.cd99dna.android.chy.ishare.activity;

class ShowPathTask implements Runnable{
	final IshareActivity activity;
	final String path;
	ShowPathTask(IshareActivity act, String path){
		this.activity=act;
		this.path=path;
	}
	public void run() {
		activity.shareManager.loadVideos(path);
	}

}
