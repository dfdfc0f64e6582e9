/*
 * Handles MainActivity's messages. Code 2 may show a DNAInfoDialog built from a comma-separated
 * string in the message bundle. Code 20 shows a toast about unreachable network resources. All
 * other codes are ignored.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.widget.dialog.DNAInfoDialog;

/**
 * 消息处理
 */
class MainMessageHandler extends Handler
{
	final MainActivity activity;
	
	MainMessageHandler(MainActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
        {
            case 2:
            {
            	Bundle data = msg.getData();
            	String dialogContext = data.getString("dialogContext");
            	String[] contentArray = dialogContext.split(",");
            	// Boolean.parseBoolean accepts only "true", in any letter case. So "true,x" shows
            	// the dialog and "1,x" does not. The whole string, flag included, is passed to the
            	// dialog.
            	if(Boolean.parseBoolean(contentArray[0]))// 第一项为true时才弹出提示
            	{
	                DNAInfoDialog dnaInfoDialog = new DNAInfoDialog(activity, R.style.Theme_dialog, dialogContext);
	                dnaInfoDialog.setCanceledOnTouchOutside(false);
	                dnaInfoDialog.show();
            	}
                break;
            }
            case 20:
            {
                Toast.makeText(activity, "暂无法获取网络资源，请查看网络设置", Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
	}
}
