/*
 * Background thread that runs only when a local copy of the dialog XML exists on external storage.
 * It parses that copy together with the server URL through DataHolder.parseDialogs and takes the
 * last DialogModel. It joins the model's thirteen fields with commas, sleeps for the last field's
 * value in milliseconds, and then sends the joined string to the handler as message 2 under the
 * key dialogContext.
 */
package com.ralridex.cd99dna.android.chy.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.xml.model.DialogModel;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DialogCheckThread extends Thread {

	private Activity activity;
	private Handler handler;

	public DialogCheckThread(Activity activity, Handler handler,
			List<Map<String, Version>> groupVersion) {
		this.activity = activity;
		this.handler = handler;
	}

	public void run() {
		System.out.println("开启线程咯！！！！！");
		DataHolder data = new DataHolder();
		String xmlName = "/Xml/dialog_server.xml";
		String dialogUrl = activity.getResources().getString(R.string.serverurl) + xmlName;
		// 根据服务器地址和服务器上相应存储的dialog名称"/Xml/dialog_server.xml"
		// 得到存储在服务器上的dialog文件。

		String dialogPath = activity.getResources().getString(R.string.app_name) + "/xml/dialog.xml";
		// 获得dialog路径和信息
		String dstPath = Environment.getExternalStorageDirectory()
				+ "/" + dialogPath;
		if (!new File(dstPath).exists()) {
			System.out.println("dstPath is null");
		} else {
			ArrayList<DialogModel> dm = data.parseDialogs(dialogUrl,
					dstPath);

			// 得到相应的dialog的信息，并将这些信息用逗号进行分隔分装在一个String里,信息分别为：是否弹出，是否显示控件，网页内容，宽高，位置，坐标，
			// 透明度，样式，控件数，控件内容，控件宽高，显示时长，弹出前等待时间
			if (dm != null) {
				String dialogContext = dm.get(dm.size() - 1).getIsDialogShown()
						+ ","
						+ dm.get(dm.size() - 1).getIsWidgetShown()
						+ ","
						+ dm.get(dm.size() - 1).getWebViewContext()
						+ ","
						+ dm.get(dm.size() - 1).getDialogWH()
						+ ","
						+ dm.get(dm.size() - 1).getDialogSite()
						+ ","
						+ dm.get(dm.size() - 1).getDialogXY()
						+ ","
						+ dm.get(dm.size() - 1).getDialogAlpha()
						+ ","
						+ dm.get(dm.size() - 1).getDialogStyle()
						+ ","
						+ dm.get(dm.size() - 1).getWidgetCount()
						+ ","
						+ dm.get(dm.size() - 1).getWidgetContent()
						+ ","
						+ dm.get(dm.size() - 1).getWidgetWH()
						+ ","
						+ dm.get(dm.size() - 1).getDialogShowingTime()
						+ ","
						+ dm.get(dm.size() - 1).getDialogWaitTime();
				if (dialogContext != null && dialogContext != "Failto") {
					System.out.println("dialogContext is :" + dialogContext);
					String[] info = dialogContext.split(",");
					// 得到dialog弹出前等待的时间
					long rTime = Long.parseLong(info[info.length - 1]);

					// If the sleep is interrupted, the message is never sent.
					try {
						sleep(rTime);
						Message msg = new Message();
						msg.what = 2;//dialog 消息码

						Bundle b = new Bundle();
						b.putString("dialogContext", dialogContext);
						msg.setData(b);
						System.out.println("mHandler is :" + handler
								+ " ,message is :" + msg);
						handler.sendMessage(msg);
						handler.obtainMessage();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
