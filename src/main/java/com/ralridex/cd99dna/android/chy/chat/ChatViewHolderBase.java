package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器的基类：每个条目是一行居中的文字
 */
public abstract class ChatViewHolderBase extends ObservableBaseAdapter {
	protected Context context;

	protected ChatViewHolderBase(Context context) {
		this.context = context;
	}

	/** 第index个条目的文字 */
	public abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) return null;
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 6, 0, 6);
		view.setText(getItemText(index));
		return view;
	}
}
