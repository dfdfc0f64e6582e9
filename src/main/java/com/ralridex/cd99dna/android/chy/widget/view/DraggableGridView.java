package com.ralridex.cd99dna.android.chy.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 可拖动排序的网格：子视图按列排成方格，上下滑动滚动，长按后拖动到另一格即交换位置，点击回调OnItemClickListener
 */
public class DraggableGridView extends ViewGroup implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {
	static final int COLUMNS = 4;
	final Handler handler = new Handler();
	int dragged = -1, lastX = -1, lastY = -1, childSize, padding, scroll = 0;
	float flingVelocity = 0;
	boolean touching = false;
	private int lastTarget = -1;
	private AdapterView.OnItemClickListener onItemClickListener;
	private OnItemSwapListener onItemSwapListener;

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
		setOnClickListener(this);
		setOnLongClickListener(this);
		handler.removeCallbacksAndMessages(null);
		handler.postAtTime(new GridAutoScroller(this), android.os.SystemClock.uptimeMillis() + 500);
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemSwapListener(OnItemSwapListener listener) {
		onItemSwapListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = (r - l) / COLUMNS;
		padding = w / 20;
		childSize = w - 2 * padding;
		for (int i = 0; i < getChildCount(); i++) {
			if (i == dragged) continue;
			int x = (i % COLUMNS) * w + padding, y = (i / COLUMNS) * w + padding - scroll;
			getChildAt(i).layout(x, y, x + childSize, y + childSize);
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (dragged == -1) return i;
		return i == childCount - 1 ? dragged : i >= dragged ? i + 1 : i;
	}

	/** 手指所在的格子，不在任何格子上为-1 */
	private int indexAt(int x, int y) {
		int w = getWidth() / COLUMNS;
		if (w == 0 || x < 0) return -1;
		int index = (y + scroll) / w * COLUMNS + x / w;
		return index < getChildCount() ? index : -1;
	}

	int getMaxScroll() {
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS, w = getWidth() / COLUMNS;
		return Math.max(0, rows * w - getHeight());
	}

	void adjustScroll() {
		int max = getMaxScroll();
		if (scroll > max) { scroll = max; flingVelocity = 0; }
		if (scroll < 0) { scroll = 0; flingVelocity = 0; }
	}

	@Override
	public void onClick(View v) {
		int index = indexAt(lastX, lastY);
		if (index != -1 && onItemClickListener != null)
			onItemClickListener.onItemClick(null, getChildAt(index), index, index / COLUMNS);
	}

	@Override
	public boolean onLongClick(View v) {
		int index = indexAt(lastX, lastY);
		if (index == -1) return false;
		dragged = index;
		lastTarget = index;
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			flingVelocity = 0;
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = lastY - (int) event.getY();
			if (dragged != -1) {
				int x = (int) event.getX() - childSize / 2, y = (int) event.getY() - childSize / 2;
				getChildAt(dragged).layout(x, y, x + childSize, y + childSize);
				int target = indexAt((int) event.getX(), (int) event.getY());
				if (target != -1) lastTarget = target;
			} else {
				scroll += dy;
				flingVelocity = dy;
			}
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragged != -1) {
				int from = dragged;
				dragged = -1;
				if (lastTarget != -1 && lastTarget != from) {
					View moved = getChildAt(from);
					removeViewAt(from);
					addView(moved, lastTarget);
					if (onItemSwapListener != null) onItemSwapListener.onItemSwap(from, lastTarget);
				}
				requestLayout();
			}
			touching = false;
			break;
		}
		return dragged != -1;
	}
}
