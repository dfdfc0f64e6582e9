package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;

import java.util.List;

/**
 * One row per menu item (SettingActivity, SettingsActivity, NextMenuActivity, LocalActivity): the item's name.
 * Callers look the clicked item up in their own list by position, so the rows keep the list's order.
 */
public class MenuAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<DNAMenuItem> items;

	public MenuAdapter(Context context, List<DNAMenuItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(items.get(position).getName());
		return row;
	}
}
