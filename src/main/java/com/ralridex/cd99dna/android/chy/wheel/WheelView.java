/*
 * Text wheel picker: items come from a ChatViewHolderBase through getItemsCount and getItemText,
 * onDraw paints currentItem in the middle with neighbours above and below, and drags move
 * currentItem through setCurrentItem, which notifies the registered listeners.
 */
package com.ralridex.cd99dna.android.chy.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralridex.cd99dna.android.chy.chat.ChatViewHolderBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示若干项，上下拖动选择，中间一行为当前项
 */
public class WheelView extends View {

    private ChatViewHolderBase adapter;
    /**
     * Rows shown; onDraw draws visibleItems / 2 rows either side of the current one, e.g. 5 gives
     * two above and two below.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 16 dp text; at density 2 that is 32 px, making each row 64 px tall.
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(ChatViewHolderBase adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Pulls currentItem back to the last item when the new adapter is shorter, or to 0 when it
        // is empty; listeners are not told.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public ChatViewHolderBase getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indices are clamped, e.g. -3 with 10 items becomes 0; listeners fire only
        // on a real change.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private float itemHeight() {
        // Row height is twice the text size, leaving space between lines.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits exactly visibleItems rows plus padding, e.g. 5 rows of 64 px with no padding
        // ask for 320 px.
        int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            CharSequence text = (i >= 0 && i < adapter.getItemsCount()) ? adapter.getItemText(i) : null;
            if (text == null) {
                continue;
            }
            paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            // Subtracting (ascent + descent) / 2 moves the baseline so the text's vertical centre
            // sits on the row centre.
            float y = centerY + (i - currentItem) * h - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text.toString(), x, y, paint);
        }
        paint.setColor(Color.LTGRAY);
        // The two lines frame the middle row, half a row above and below centre.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                // Stops a scrolling parent from taking the gesture once a drag starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The offset is measured from the down position and downItem, so rounding never
                // piles up; dragging up 100 px with 64 px rows gives round(1.56) = 2, two items
                // forward.
                setCurrentItem(downItem + Math.round((downY - event.getY()) / itemHeight()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
