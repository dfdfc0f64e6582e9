/*
 * UploadVideoTask runs this on the UI thread after a successful upload; it shows a completion
 * toast and closes PlayVideoActiviy.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.widget.Toast;

class UploadDoneTask implements Runnable{
	
	final UploadVideoTask task ;
	
	UploadDoneTask(UploadVideoTask task){
		this.task = task ;
	}
	
	@Override
	public void run() {
		Toast.makeText(task.activity, "上传完毕", Toast.LENGTH_SHORT).show();
		task.activity.finish();
	}
}
