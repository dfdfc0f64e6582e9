/*
 * Fetches the user's reminder tasks, stores them on NotificationService, and schedules a
 * NotificationTask on the service handler for each reminder time still ahead. The GET carries
 * UserId, the URL-encoded SDK level and a key from DesUtil. Only RtnCode "1" leads to parsing and
 * scheduling. Any exception during the fetch or parse is logged, and the reminders already
 * scheduled stay in place.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.os.Build;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.entity.GetRemindTask;
import com.ralridex.cd99dna.android.chy.entity.TaskList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class RemindTaskLoader implements Runnable {
	
	final NotificationService service;
	
	RemindTaskLoader(NotificationService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			Map<String, String> httpGetParams = new HashMap<String, String>();
			httpGetParams.put("UserId", service.userId);
			// URLEncoder turns the space into "+", so for example SDK level 30 is sent as
			// "android+30".
			httpGetParams.put("osv", java.net.URLEncoder.encode("android " + Build.VERSION.SDK_INT, "UTF-8"));

			String key = DesUtil.encryptWithTimestamp(service.userId);
			httpGetParams.put("key", key);
			String taskList = new HttpHelper().httpGet(service.remindUrl,
					httpGetParams);
			JSONObject taskListJSON = new JSONObject(taskList);
			String RtnCode = taskListJSON.getString("RtnCode");
			Log.d("MainActivity", "RtnCode = " + RtnCode);
			// Any other code leaves the previous remindTask, taskList and scheduled runnables
			// unchanged.
			if ("1".equals(RtnCode)) {
				// 转换JSON字符串成为JAVA对象, 生成通知
				NotificationService.writeStringToFile(taskList, service.getFilesDir() + "/debuglog.txt");
				service.remindTask = new GetRemindTask();
				service.remindTask.RtnCode = taskListJSON.getString("RtnCode");
				service.remindTask.RtnMsg = taskListJSON.getString("RtnMsg");
				service.taskList = new ArrayList<TaskList>();
				JSONArray mTaskList = taskListJSON.getJSONArray("TaskList");
				for (int i = 0; i < mTaskList.length(); i++) {
					// service.task is overwritten on each pass, so after the loop it refers to the
					// last parsed task.
					service.task = new TaskList();
					service.task.RemindTime = mTaskList.getJSONObject(i).getString(
							"RemindTime");
					List<String> itemListTemp = new ArrayList<String>();
					JSONArray PlanTimes = mTaskList.getJSONObject(i).getJSONArray(
							"PlanTimes");
					for (int j = 0; j < PlanTimes.length(); j++) {
						itemListTemp.add(PlanTimes.getString(j));
					}
					// timeListTemp collects PointNames and itemListTemp collects PlanTimes. Each
					// list keeps its JSON array's order.
					List<String> timeListTemp = new ArrayList<String>();
					JSONArray PointNames = mTaskList.getJSONObject(i).getJSONArray(
							"PointNames");
					for (int j = 0; j < PointNames.length(); j++) {
						timeListTemp.add(PointNames.getString(j));
					}

					service.task.PlanTimes = itemListTemp;
					service.task.PointNames = timeListTemp;
					service.taskList.add(service.task);
				}
				service.remindTask.TaskList = service.taskList;

				// RemindTime must match this pattern and is read in the device's default time
				// zone. A parse failure jumps to the inner catch and stops scheduling the
				// remaining items, while the ones already posted stay.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				// 预约调度通知
				if (service.runnables != null) {
					// Cancelling the previous fetch's callbacks before the list is replaced stops
					// old reminders from firing next to the new ones.
					for (Runnable oldTask : service.runnables) {
						service.handler.removeCallbacks(oldTask);
					}
				}
				service.runnables = new ArrayList<NotificationService.NotificationTask>();
				try {
					for (int i = 0; i < service.remindTask.TaskList.size(); i++) {
						TaskList taskItem = service.remindTask.TaskList.get(i);
						long date = formatter.parse(taskItem.RemindTime)
								.getTime();
						long now = System.currentTimeMillis();

						// Past or current times are skipped. For example, a RemindTime of 10:00:00
						// at 09:30:00 gives a delay of 1,800,000 ms.
						if (date > now) {
							NotificationService.NotificationTask notificationTask = service.new NotificationTask(
									taskItem);
							service.handler.postDelayed(notificationTask, date
									- now);
							service.runnables.add(notificationTask);
						}
					}
				} catch (Exception e) {
					Log.e("MainActivity", "gson error");
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.e("MainActivity", "getNotificationData() ERROR");
			e.printStackTrace();
		}
	}
}
