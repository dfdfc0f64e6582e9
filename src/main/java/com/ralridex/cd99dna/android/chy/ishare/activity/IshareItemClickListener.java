/*
 * Handles taps on a file list or grid by recording the tapped row's path on the activity, then
 * either opening it with an ACTION_VIEW intent or, for grid folder rows, asking shareManager to
 * scan that folder. When openFile is false, a file opened this way puts currentPath back at its
 * parent, so currentPath keeps naming the folder on screen.
 */
package com.ralridex.cd99dna.android.chy.ishare.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.ishare.media2.FileTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

class IshareItemClickListener implements AdapterView.OnItemClickListener {
	final IshareActivity activity;
	/**
	 * True opens every tapped row as a file; false checks the row's icon first and treats rows
	 * with the grid folder icon as directories to enter.
	 */
	final boolean openFile;
	final ArrayList items;
	
	IshareItemClickListener(IshareActivity act, boolean open, ArrayList items){
		this.activity=act;
		this.openFile=open;
		this.items=items;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The path comes from activity.mPhoneDatas, while the icon check below reads items, so both
		// must list the same rows in the same order.
		activity.currentPath=activity.mPhoneDatas.get(position).get("filePath").toString();
		System.out.println("list currentPath is :"+activity.currentPath);
		if(openFile){
			final File f = new File(activity.currentPath);
			final String mimetype = FileTypes.getMimeType(f.getPath());
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			if (mimetype == "" || mimetype == null || mimetype.length() == 0) {
			} else {
				intent.setDataAndType(Uri.fromFile(f), mimetype);
			}
			activity.startActivity(intent);
		}else{
			// Here the image value must hold an integer resource id in its string form, since the
			// grid folder icon is the only thing that marks a row as a directory.
			HashMap<String, Object> map=(HashMap<String, Object>)items.get(position);
			int drawable=Integer.parseInt(map.get("image").toString());
			if(drawable!=R.drawable.ic_ishare_grids_fold){
				final File f = new File(activity.currentPath);
				final String mimetype = FileTypes.getMimeType(f.getPath());
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				if (mimetype == "" || mimetype == null || mimetype.length() == 0) {
				} else {
					intent.setDataAndType(Uri.fromFile(f), mimetype);
				}
				activity.startActivity(intent);
				activity.currentPath=activity.parentPath(activity.currentPath);
			}else{
				// scanDirectory returns true only for a folder that lists no entries or cannot be
				// listed; then nothing new is shown and currentPath steps back to the parent.
				if(activity.shareManager.scanDirectory(activity.currentPath, "grid")==true){
					activity.currentPath=activity.parentPath(activity.currentPath);
				}
			}
		}
	}

}
