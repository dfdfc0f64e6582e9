/*
 * Binds each DNAMenuItem to the platform's one-line row, putting only its name in text1; nothing
 * else of the item is shown.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;

import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;
import com.ralridex.cd99dna.android.chy.util.BaseListAdapter;
import com.ralridex.cd99dna.android.chy.util.ViewHolder;

import java.util.List;

/**
 * One row per menu item (SettingActivity, SettingsActivity, NextMenuActivity, LocalActivity): the item's name.
 * Callers look the clicked item up in their own list by position, so the rows keep the list's order.
 */
public class MenuAdapter extends BaseListAdapter<DNAMenuItem> {

	public MenuAdapter(Context context, List<DNAMenuItem> items) {
		// Passes the list to BaseListAdapter with the one-line layout, whose text1 view bindView
		// fills.
		super(context, items, android.R.layout.simple_list_item_1);
	}

	@Override
	public void bindView(ViewHolder holder, DNAMenuItem item) {
		holder.setText2(android.R.id.text1, item.getName());
	}
}
