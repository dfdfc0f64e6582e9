/*
 * Runs every 25 ms on the grid's handler. While an item is dragged within three child heights of
 * the top or bottom edge, it moves the shared scroll offset 20 pixels. Otherwise, when nothing is
 * touching, it applies a decaying fling. Each tick then clamps the scroll and lays the view out
 * again.
 */
package com.ralridex.cd99dna.android.chy.widget.view;

/**
 * 拖动时靠近边缘自动滚动，松手后惯性滑动，每25毫秒执行一次并重新布局
 */
class GridAutoScroller implements Runnable {
    final DraggableGridView gridView;

    GridAutoScroller(DraggableGridView gridView) {
        this.gridView = gridView;
    }

    public void run() {
        if (gridView.dragged != -1) {
            if (gridView.lastY < gridView.childSize * 3 && gridView.scroll > 0) {
                gridView.scroll -= 20;
            } else if (gridView.lastY > gridView.getBottom() - gridView.getTop() - gridView.childSize * 3
                    && gridView.scroll < gridView.getMaxScroll()) {
                gridView.scroll += 20;
            }
        } else if (gridView.flingVelocity != 0 && !gridView.touching) {
            gridView.scroll += gridView.flingVelocity;
            // Speed drops 10% per tick, so 10 becomes 9, then 8.1, and below 0.25 it snaps to zero
            // so the fling ends.
            gridView.flingVelocity *= 0.9;
            if (Math.abs(gridView.flingVelocity) < 0.25f)
                gridView.flingVelocity = 0.0f;
        }
        gridView.adjustScroll();
        gridView.onLayout(true, gridView.getLeft(), gridView.getTop(), gridView.getRight(), gridView.getBottom());
        gridView.handler.postDelayed(this, 25);
    }
}
