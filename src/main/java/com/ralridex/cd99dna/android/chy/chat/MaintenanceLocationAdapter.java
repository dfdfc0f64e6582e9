/*
 * Shows maintenance locations in the platform's two-line list row. The name is the first line, and
 * a three-line block of address, phone and person in charge is the second.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;

import com.ralridex.cd99dna.android.chy.entity.MaintenanceLocation;
import com.ralridex.cd99dna.android.chy.util.BaseListAdapter;
import com.ralridex.cd99dna.android.chy.util.ViewHolder;

import java.util.List;

/**
 * 维修点列表适配器：名称，地址、电话、负责人
 */
public class MaintenanceLocationAdapter extends BaseListAdapter<MaintenanceLocation> {

	public MaintenanceLocationAdapter(Context context, List<MaintenanceLocation> locations) {
		super(context, locations, android.R.layout.simple_list_item_2);
	}

	@Override
	public void bindView(ViewHolder holder, MaintenanceLocation location) {
		holder.setText2(android.R.id.text1, location.getName());
		// String concatenation turns any null field into the text "null" rather than failing.
		holder.setText2(android.R.id.text2, location.getAddress() + "\n电话：" + location.getMobile()
				+ "\n负责人：" + location.getInchargePerson() + " " + location.getInchargePersonTel());
	}
}
