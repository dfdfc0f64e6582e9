/*
 * Saves the user's choice from the upgrade dialog's checkbox in the private data preferences.
 * Checking it stores the remote version code and the totalVersion string, and unchecking it stores
 * the local ones. checkUpdate later reads mediVersion from the same preferences and skips the
 * upgrade prompt when it equals the remote version.
 */
package com.ralridex.cd99dna.android.chy.update2;

import android.app.Activity;
import android.widget.CompoundButton;

final class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener
{
		
	
	final String totalVersion;
	final Activity listener;
	final String localTotalVersion;
	
	CheckBoxChangeListener(String totalVersion,Activity listener,String localTotalVersion){
		this.totalVersion=totalVersion;
		this.listener=listener;
		this.localTotalVersion=localTotalVersion;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if(isChecked){
		
			// Since checkUpdate compares the saved mediVersion with remoteVersion, checking the
			// box suppresses future prompts for this remote version.
			UpdateManager.mediVersion=UpdateManager.remoteVersion;
			System.out.println("mediVersion is :"+UpdateManager.mediVersion);
			System.out.println("mediVersion2 is :"+totalVersion);
			UpdateManager.prefsEditor=listener.getSharedPreferences("data",listener.MODE_PRIVATE).edit();
			UpdateManager.prefsEditor.putInt("mediVersion",UpdateManager.mediVersion);
			UpdateManager.prefsEditor.putString("totalVersion", totalVersion);
			UpdateManager.prefsEditor.commit();
			
			
		}else if(!isChecked){
			UpdateManager.mediVersion=UpdateManager.localVersion;
			System.out.println("mediVersion is :"+UpdateManager.mediVersion);
			System.out.println("mediVersion2 is :"+localTotalVersion);
			UpdateManager.prefsEditor=listener.getSharedPreferences("data",listener.MODE_PRIVATE).edit();
			UpdateManager.prefsEditor.putInt("mediVersion",UpdateManager.mediVersion);
			UpdateManager.prefsEditor.putString("totalVersion", localTotalVersion);
			UpdateManager.prefsEditor.commit();
		}
		
	} 
	
}
