package com.ralridex.cd99dna.android.chy.chat;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮控件的数据适配器
 */
public interface ViewAdapter {
	/** 条目数 */
	int getItemsCount();

	/** 第index个条目的视图 */
	View getItem(int index, View convertView, ViewGroup parent);

	/** 空条目的视图 */
	View getView(View currentView, ViewGroup parent);

	void registerObserver(DataSetObserver observer);

	void unregisterObserver(DataSetObserver observer);
}
