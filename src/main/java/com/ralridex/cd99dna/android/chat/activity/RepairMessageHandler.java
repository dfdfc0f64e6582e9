/*
 * Applies background results to RepairActivity's views by message code. Codes 1 to 3 re-enable the
 * submit button and then report a network problem, the activity's errorMessage, or success
 * followed by closing the screen. Code 5 fills the form from saved info, and code 6 shows
 * lastValue in the share-name view.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RepairMessageHandler extends Handler{

	final RepairActivity activity ;
	
	RepairMessageHandler(RepairActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.submitView.setClickable(true);
			Toast.makeText(activity, "网络有问题", Toast.LENGTH_LONG).show();
			break;
		case 2:
			activity.submitView.setClickable(true);
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
			break;
		case 3:
			activity.submitView.setClickable(true);
			Toast.makeText(activity, "提交成功", Toast.LENGTH_LONG).show();
			activity.finish();
			break;
		case 5:
			// 设置值
			activity.userNameEdit.setText(activity.secondaryInfo);
			activity.faultEdit.setText(activity.extraInfo);
			// tertiaryInfo is read as province-city-district-address separated by dashes, e.g.
			// "A-B-C-Room 1" gives the address "Room 1".
			String[] split = activity.tertiaryInfo.split("-");
			activity.addressEdit.setText(split[3]);
			// Each wheel is set by a linear search on names; if nothing matches, the wheel keeps
			// its current item.
			for (int i = 0; i < activity.provinceNames.length; i++) {
				if (activity.provinceNames[i].equals(split[0])) {
					activity.provinceWheel.setCurrentItem(i);
					break;
				}
			}
			// Cities are looked up by the province name and districts by the city name, so cityMap
			// and districtMap keys must match those parts exactly.
			String[] strings = activity.cityMap.get(split[0]);
			for (int i = 0; i < strings.length; i++) {
				if (strings[i].equals(split[1])) {
					activity.cityWheel.setCurrentItem(i);
					break;
				}
			}
			String[] strings2 = activity.districtMap.get(split[1]);
			for (int i = 0; i < strings2.length; i++) {
				if (strings2[i].equals(split[2])) {
					activity.districtWheel.setCurrentItem(i);
					break;
				}
			}
			break;
		case 6:
			activity.shareNameView.setText(activity.lastValue);
			break;
		default:
			break;
		}
	};
}
