/*
 * Three methods only: observer registration and removal, and getView, which takes the current view
 * and parent but no position.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 适配器接口：数据变化观察者的注册/注销，以及没有数据时给出的视图
 */
public interface ViewAdapter {

	void registerObserver(DataSetObserver observer);

	void unregisterObserver(DataSetObserver observer);

	View getView(View currentView, ViewGroup parent);
}
