/*
 * Applies upload results to PlayActivity. Message 1 carries an ActionResult built by
 * UploadPicWithLogTask. After closing the progress dialog, every handled type plays the result's
 * sound. The action type then decides the rest: 0 loads the action message as a new page, 1 shows
 * the result message as a toast, and 2 opens a dialog titled with the result message and confirmed
 * through PlayActionDismissDialogListener.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.entity.ActionResult;

class PlayActionHandler extends Handler{
	final PlayActivity playActivity ;
	
	PlayActionHandler(PlayActivity playActivity) {
		this.playActivity = playActivity ;
		
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			// 关闭上传进度条
			playActivity.dismissProgressDialog();
			// 上传结束
			ActionResult actionResult2 = (ActionResult) msg.obj;
			// Action types are compared as strings, and a null type matches none of them; an
			// unknown type only closes the dialog and plays no sound.
			if ("0".equals(actionResult2.getActionType())) {
				// 播放声音
				playActivity.playMusic(actionResult2.getMusicType());
				// 加载新页面
				playActivity.webView.loadUrl(actionResult2.getActionMessage());
			} else if ("1".equals(actionResult2.getActionType())) {
				playActivity.playMusic(actionResult2.getMusicType());
				Toast.makeText(playActivity, actionResult2.getResultMessage(), Toast.LENGTH_LONG).show();
			} else if ("2".equals(actionResult2.getActionType())) {
				// 播放声音
				playActivity.playMusic(actionResult2.getMusicType());
				AlertDialog.Builder builder = new AlertDialog.Builder(playActivity);
				builder.setTitle(actionResult2.getResultMessage());
				builder.setMessage(actionResult2.getActionMessage());
				builder.setPositiveButton("确定", new PlayActionDismissDialogListener(this) );
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}
}
