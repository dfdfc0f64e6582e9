package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.entity.MaintenanceLocation;

import java.util.List;

/**
 * 维修点列表适配器：名称，地址、电话、负责人
 */
public class MaintenanceLocationAdapter extends BaseAdapter {

	private final Context context;
	private final List<MaintenanceLocation> locations;

	public MaintenanceLocationAdapter(Context context, List<MaintenanceLocation> locations) {
		this.context = context;
		this.locations = locations;
	}

	@Override
	public int getCount() {
		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		return locations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		MaintenanceLocation location = locations.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(location.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(location.getAddress() + "\n电话：" + location.getMobile()
				+ "\n负责人：" + location.getInchargePerson() + " " + location.getInchargePersonTel());
		return convertView;
	}
}
