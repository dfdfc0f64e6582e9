/*
 * Shows stored push messages as notifications at their scheduled times. onCreate opens a writable
 * database and builds delMessageUrl from the push server setting. Each start command reads every
 * row of messagelist, removes the tasks posted by the previous start and posts one PushMessageTask
 * per message on the main handler. A task that runs shows a notification that opens DNAMainEntry,
 * then starts a MessageSyncTask thread. onDestroy closes the database and removes tasks still
 * pending.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chat.activity.DNAMainEntry;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.NotificationMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PushMessageService extends Service{
	String logTag = "MainActivity";
	private Handler handler = new Handler();
	/**
	 * Tasks posted by the latest start command, kept so they can be removed from handler.
	 */
	private List<PushMessageTask> scheduled;
	/**
	 * Must match the text in the time column. It is used only from onStartCommand on the main
	 * thread.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private int iconRes = R.drawable.dna_icon;
	private DatabaseHelper dbHelper;
	SQLiteDatabase database;
	List<NotificationMessage> messages;
	public String userId;
	public String imei;
	String delMessageUrl = "/MessagePush/DelMessage";
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		dbHelper = new DatabaseHelper(getApplicationContext());
		database = dbHelper.getWritableDatabase();
		// Done once per instance, so the prefix is not repeated across start commands.
		delMessageUrl = getSharedPreferences("server", MODE_PRIVATE).getString("push_server", getString(R.string.push_server)) + delMessageUrl;
		Log.d(logTag,"PushMessageService onCreate execute");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try{
			userId = intent.getStringExtra("userId");
			imei = intent.getStringExtra("imei");
			Log.d(logTag,"PushMessageService onStartCommand execute");
			messages = new ArrayList<NotificationMessage>();
			// The whole table is read on every start, and rows are not deleted here, so messages
			// already shown are posted again.
			Cursor cursor = database.rawQuery("select * from messagelist",null);
			while(cursor.moveToNext()){
				NotificationMessage message = new NotificationMessage();
				message.setAction(cursor.getString(cursor.getColumnIndex("action")));
				message.setMessageId(cursor.getString(cursor.getColumnIndex("messageid")));
				message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				message.setContent(cursor.getString(cursor.getColumnIndex("content")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				messages.add(message);
				Log.d(logTag, "Notification Info = "+message.getAction()+" "+message.getMessageId()+" "+message.getTitle()+" "+message.getContent()+" "+message.getTime());
			}
			cursor.close();
			// Must run before scheduled is replaced, or the old tasks could no longer be removed
			// and would still fire.
			cancelScheduled();
			scheduled = new ArrayList<PushMessageTask>();
			for (int index = 0; index < messages.size(); index++) {
				NotificationMessage message = messages.get(index);
				long now = System.currentTimeMillis();
				// A bad time string throws ParseException into the catch. That ends the loop, so
				// later messages are not posted while earlier ones stay posted.
				long onDate = dateFormat.parse(message.getTime()).getTime();
				PushMessageTask puTask = new PushMessageTask(message);
				// For example, a time 10 minutes ahead gives a delay of 600000 ms. A time that is
				// now or past is posted to run at once.
				if (onDate > now) {
					handler.postDelayed(puTask,(onDate - now));
				} else {
					handler.post(puTask);
				}
				scheduled.add(puTask);
			}
		}catch (Exception e) {
			Log.d(logTag,"PushMessageService onStartCommand Error");
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		closeDatabase();
		cancelScheduled();
		Log.d(logTag,"PushMessageService onDestroy execute");
	}
	class PushMessageTask implements Runnable {
		NotificationMessage message;
		/**
		 * Gives code holding a task a reference to the enclosing service.
		 */
		final PushMessageService service = PushMessageService.this;
		public PushMessageTask(NotificationMessage message) {
			super();
			this.message = message;
		}
		public void run() {
			Notification notification = new Notification(iconRes,
					message.getTitle(), System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_SOUND;
			// 震动提示 
			notification.vibrate = new long[] {0,300 };
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent notificationIntent = new Intent(PushMessageService.this,DNAMainEntry.class);
			notificationIntent.putExtra("NotificationMessage", message);
			// maxThreads is both the request code and the notification id. It is then incremented,
			// so with a value of 5 this message uses id 5 and the next one uses 6. Without
			// distinct request codes, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier
			// pending intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(PushMessageService.this,MyApplication.maxThreads,
					notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(PushMessageService.this,message.getTitle(), message.getContent(),pendingIntent);
			MyApplication.notificationManager.notify(MyApplication.maxThreads, notification);
			MyApplication.maxThreads++;
			// Starts one sync thread per shown message and passes it this task.
			new Thread(new MessageSyncTask(this)).start();
		}
	}
	private void cancelScheduled() {
		if (scheduled != null) {
			for (int index = 0; index < scheduled.size(); index++) {
				handler.removeCallbacks(scheduled.get(index));
			}
		}
	}
	/**
	 * Closes the database before the helper that opened it; the null checks cover a failed
	 * onCreate.
	 */
	private void closeDatabase() {
		if (database != null) {
			database.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
	}
}
