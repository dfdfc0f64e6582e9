package com.ralridex.cd99dna.android.chy.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralridex.cd99dna.android.chy.chat.ViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖排显示当前条目及其上下的条目，点击上下的条目即滚到该条目
 */
public class WheelView extends LinearLayout {
	private ViewAdapter adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(ViewAdapter viewAdapter) {
		adapter = viewAdapter;
		currentItem = 0;
		rebuild();
	}

	public ViewAdapter getViewAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) return;
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem) return;
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	/** 以当前条目为中心排出可见的条目 */
	private void rebuild() {
		removeAllViews();
		if (adapter == null) return;
		int half = visibleItems / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View item = adapter.getItem(i, null, this);
			if (item == null) item = adapter.getView(null, this);
			if (item == null) continue;
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			if (i == currentItem) item.setBackgroundColor(Color.LTGRAY);
			final int index = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			addView(item);
		}
	}
}
