/*
 * Thread that runs a fresh MediaLoader's search of the storage root for files ending in "doc"; its
 * extension argument becomes searchFiles' list or grid mode, not a suffix.
 */
package com.ralridex.cd99dna.android.chy.ishare.media;

import android.content.Context;
import android.os.Handler;

import com.ralridex.cd99dna.android.chy.fetch.StoragePaths;

public class DocumentSearchThread extends Thread{
	private String extension;
	private Context context;
	private Handler handler;

	public DocumentSearchThread(Context context, Handler handler, String extension) {
		this.context = context;
		this.handler = handler;
		this.extension = extension;
	}
	
	public void run(){
		MediaLoader webLoader = new MediaLoader(context, handler);
		webLoader.searchFiles(StoragePaths.rootDir, "doc",extension);
		
	}
}
