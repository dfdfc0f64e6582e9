/*
 * onMeasure makes square cells a quarter of the width, onLayout places them by index minus scroll,
 * and onTouch updates scroll or the dragged cell's position and swaps children on release. Clicks
 * and long clicks come from View's own handling, which onTouch leaves running unless a drag is in
 * progress.
 */
package com.ralridex.cd99dna.android.chy.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 可拖动排序的方格视图：子View按列排成方格，上下滑动滚动(松手后惯性滑动)，
 * 点击回调OnItemClickListener，长按后拖动到另一格与之交换位置(回调OnItemSwapListener)
 */
public class DraggableGridView extends ViewGroup implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {
	static final int COLUMNS = 4;
	final Handler handler = new Handler();
	private final GridAutoScroller scroller = new GridAutoScroller(this);
	/**
	 * scroll is the content's pixel offset; dragged is the index of the cell following the finger,
	 * or -1; lastX and lastY hold the previous touch point.
	 */
	int childSize, scroll, lastX = -1, lastY = -1, dragged = -1;
	float flingVelocity;
	boolean touching;
	private int downIndex = -1;
	private AdapterView.OnItemClickListener onItemClickListener;
	private OnItemSwapListener onItemSwapListener;

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		onItemClickListener = l;
	}

	public void setOnItemSwapListener(OnItemSwapListener l) {
		onItemSwapListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		childSize = width / COLUMNS;
		int spec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(spec, spec);
		int rowsHeight = (getChildCount() + COLUMNS - 1) / COLUMNS * childSize;
		// With no height limit the view asks for all rows, e.g. 10 children in 100 px cells take 3
		// rows, 300 px.
		setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? rowsHeight : MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i == dragged) { // 拖动中的一格跟着手指
				child.layout(lastX - childSize / 2, lastY - childSize / 2, lastX + childSize / 2, lastY + childSize / 2);
			} else {
				int left = i % COLUMNS * childSize, top = i / COLUMNS * childSize - scroll;
				child.layout(left, top, left + childSize, top + childSize);
			}
		}
	}

	int getMaxScroll() {
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		return Math.max(0, rows * childSize - (getBottom() - getTop()));
	}

	void adjustScroll() {
		scroll = Math.max(0, Math.min(scroll, getMaxScroll()));
	}

	/** 坐标所在格子的序号，没有格子时为-1 */
	int indexAt(int x, int y) {
		if (childSize <= 0 || x < 0 || y < 0)
			return -1;
		// E.g. 100 px cells, scroll 50, touch (250, 120): column 2, row 170 / 100 = 1, index 6.
		int col = x / childSize, index = (y + scroll) / childSize * COLUMNS + col;
		return col < COLUMNS && index < getChildCount() ? index : -1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			downIndex = indexAt(x, y);
			handler.removeCallbacks(scroller);
			handler.post(scroller);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged == -1) {
				// A finger moving up gives a positive step that scrolls content up; the last step
				// is kept as flingVelocity.
				flingVelocity = lastY - y;
				scroll += lastY - y;
				adjustScroll();
			}
			requestLayout();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			if (dragged != -1) {
				int target = indexAt(x, y);
				if (target != -1 && target != dragged)
					swap(dragged, target);
				dragged = -1;
				requestLayout();
				lastX = x;
				lastY = y;
				// Returning true keeps the release away from View's own handling.
				return true;
			}
			break;
		}
		lastX = x;
		lastY = y;
		// True only while dragging, which keeps View's own handling out mid-drag; otherwise it
		// detects clicks and long clicks.
		return dragged != -1;
	}

	private void swap(int from, int to) {
		View a = getChildAt(from), b = getChildAt(to);
		// Removes the higher index first so the lower one still points at the right child, then
		// re-adds both swapped, e.g. 1 and 5: child 5 goes to 1, child 1 to 5.
		removeViewAt(Math.max(from, to));
		removeViewAt(Math.min(from, to));
		addView(from < to ? b : a, Math.min(from, to));
		addView(from < to ? a : b, Math.max(from, to));
		if (onItemSwapListener != null)
			onItemSwapListener.onItemSwap(from, to);
	}

	@Override
	public boolean onLongClick(View v) {
		if (downIndex == -1)
			return false;
		dragged = downIndex;
		requestLayout();
		// Returning true stops View's handling from also firing a click after the long press.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (downIndex != -1 && onItemClickListener != null)
			onItemClickListener.onItemClick(null, getChildAt(downIndex), downIndex, downIndex);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops any pending scroller run so it does not outlive the view.
		handler.removeCallbacks(scroller);
		super.onDetachedFromWindow();
	}
}
