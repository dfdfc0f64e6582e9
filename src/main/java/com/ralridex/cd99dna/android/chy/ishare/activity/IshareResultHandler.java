/*
 * Receives result messages from the media loaders and turns them into screen updates on the thread
 * its Looper belongs to. Every message first hides the loading indicator, then the code picks the
 * display: even codes select list mode and odd codes grid mode, with 0 and 1 meaning nothing was
 * found and carrying no data.
 */
package com.ralridex.cd99dna.android.chy.ishare.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

class IshareResultHandler extends Handler {
	final IshareActivity activity;
	
	IshareResultHandler(IshareActivity act) {
		this.activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> datalist=(ArrayList<HashMap<String, Object>>)msg.obj;
		activity.hideLoading();
		switch(msg.what){

			case 0:{
				activity.updateViewModeIcon("list");
				Toast.makeText(activity, "没有找到相关文件", Toast.LENGTH_SHORT).show();
				break;
			}
			case 1:{
				activity.updateViewModeIcon("grid");
				Toast.makeText(activity, "没有找到相关文件", Toast.LENGTH_SHORT).show();
				break;
			}
			case 64:{
				activity.showListView(datalist, false);
				activity.updateViewModeIcon("list");
				break;
			}
			case 65:{
				activity.showGridView(datalist, false);
				activity.updateViewModeIcon("grid");
				break;
			}	
			case 48:{
				activity.showListView(datalist, false);
				activity.updateViewModeIcon("list");
				break;
			}
			case 49:{
				activity.showGridView(datalist, false);
				activity.updateViewModeIcon("grid");
				break;
			}
			case 32:{
				// Image results, codes 32 and 33, are the only ones that pass true to the show
				// methods.
				activity.showListView(datalist, true);
				activity.updateViewModeIcon("list");
				break;
			}
			case 33:{
				activity.showGridView(datalist, true);
				activity.updateViewModeIcon("grid");
				break;
			}
			case 16:{
				activity.showListView(datalist, false);
				activity.updateViewModeIcon("list");
				break;
			}
			case 17:{
				activity.showGridView(datalist, false);
				activity.updateViewModeIcon("grid");
				break;
			}

			case 80:{
				System.out.println("word list");
				activity.showListView(datalist, false);
				activity.updateViewModeIcon("list");
				break;
				
			}
			case 81:{
				System.out.println("word grid");
				activity.showGridView(datalist, false);
				activity.updateViewModeIcon("grid");
				break;
				
			}
		}
	}

}
