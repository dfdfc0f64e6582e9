/*
 * Runnable that has shareManager load image rows, passing path on as the list or grid mode.
 */
package com.ralridex.cd99dna.android.chy.ishare.activity;

class ScanPathTask implements Runnable {
	final IshareActivity activity;
	final String path;
	ScanPathTask(IshareActivity act, String path){
		this.activity=act;
		this.path=path;
	}
	@Override
	public void run() {
		activity.shareManager.loadImages(path);	
	}

}
