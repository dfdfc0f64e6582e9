/*
 * Loads reminder tasks for a user. A start command reads "UserId" and stops the service when it is
 * empty, or else starts a RemindTaskLoader thread with this service. Each NotificationTask
 * broadcasts its task and the current user id to NotificationReceiver. runnables lists tasks
 * posted on handler, so onDestroy can remove those still pending. writeStringToFile is a static
 * helper.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.entity.GetRemindTask;
import com.ralridex.cd99dna.android.chy.entity.TaskList;
import com.ralridex.cd99dna.android.chy.receiver.NotificationReceiver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class NotificationService extends Service{
	String remindUrl = "http://m.service.example/PhoneWebAPI/GetRemindTask";
	String userId;
	GetRemindTask remindTask;
	List<TaskList> taskList;
	TaskList task;
	List<NotificationTask> runnables;
	/**
	 * Created on the thread that constructs the service, so posted NotificationTasks run there.
	 */
	Handler handler = new Handler();
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("MainActivity", "NotificationService onBind");
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("MainActivity", "NotificationService onCreate");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try{
			Log.d("MainActivity", "NotificationService onStartCommand");
			userId = intent.getStringExtra("UserId");
			Log.d("MainActivity", "NotificationService UserId = "+userId);
			// TextUtils.isEmpty is true for both null and "".
			if(!TextUtils.isEmpty(userId)){
				getNotificationData();
			}else{
				stopSelf();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	private void getNotificationData(){
		Log.d("MainActivity","getNotificationData execute ---> 此项不能为空 UserId = "+userId);
		new Thread(new RemindTaskLoader(this)).start();
	}
	@SuppressWarnings("resource")
	public static File writeStringToFile(String content,String localName){
		File file = null;
		byte[] bytes = content.getBytes();
		BufferedOutputStream bos = null;
		try{
			file = new File(localName);
			FileOutputStream fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bytes);
		}catch (Exception e) {
			Log.e("MainActivity","file error");
			e.printStackTrace();
		}finally{
			// Closing the buffered stream also flushes it and closes the FileOutputStream below
			// it.
			if(bos != null){
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	@Override
	public void onDestroy() {
		Log.d("MainActivity", "NotificationService onDestroy");
		super.onDestroy();
		// Removes posted tasks that have not run yet, so no broadcast is sent after destruction.
		cancelTasks();
	}
	private void cancelTasks(){
		if(runnables != null){
			for (int i = 0 ; i < runnables.size() ; i++) {
				handler.removeCallbacks(runnables.get(i));
			}
		}
	}
	class NotificationTask implements Runnable{
		TaskList task;
		public NotificationTask(TaskList task) {
			super();
			this.task = task;
		}
		@Override
		public void run() {
			// userId is read when the task runs, so a later start command with another user
			// changes the id that already-posted tasks send.
			Intent receiver = new Intent(NotificationService.this,NotificationReceiver.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("RemindTask", task);
			bundle.putString("UserId", userId);
			receiver.putExtras(bundle);
			sendBroadcast(receiver);
		}
	}
}
