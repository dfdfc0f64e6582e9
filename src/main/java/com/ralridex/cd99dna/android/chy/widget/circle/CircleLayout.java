/*
 * onMeasure sizes each child with the layout's own spec and takes whatever size that spec offers;
 * onLayout puts every child's centre on one shared radius, spaced by equal angles.
 */
package com.ralridex.cd99dna.android.chy.widget.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A circle menu: its children sit evenly on a circle round its centre, the first at the top.
 * Hosts of the menu implement its item click and item selection listeners.
 */
public class CircleLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int index, long id, String name);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int index, long id, String name);
    }

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount(), largest = 0;
        for (int i = 0; i < count; i++)
            largest = Math.max(largest, Math.max(getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight()));
        // The radius leaves room for half the largest child so none reaches past the edge; e.g.
        // 400 x 300 with a 60 px largest child gives centre (200, 150) and radius 120.
        int cx = (r - l) / 2, cy = (b - t) / 2, radius = Math.min(cx, cy) - largest / 2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Angles start at -90 degrees and grow with i; because screen y points down, four
            // children land top, right, bottom, left.
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            int x = cx + (int) (radius * Math.cos(angle)), y = cy + (int) (radius * Math.sin(angle));
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The right edge is x - w/2 + w, not x + w/2, so odd sizes keep their full width, e.g.
            // w = 61 spans x - 30 to x + 31.
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }
}
