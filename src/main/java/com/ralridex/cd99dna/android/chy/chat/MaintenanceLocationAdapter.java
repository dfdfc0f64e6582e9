package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.entity.MaintenanceLocation;

import java.util.List;

/**
 * 维修站点列表：每行显示站点名称、地址、负责人及电话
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
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(16, 12, 16, 12);
		MaintenanceLocation l = locations.get(position);
		view.setText(l.getName() + "\n地址：" + l.getAddress() + "\n负责人：" + l.getInchargePerson() + "  "
				+ l.getInchargePersonTel() + "\n手机：" + l.getMobile());
		return view;
	}
}
