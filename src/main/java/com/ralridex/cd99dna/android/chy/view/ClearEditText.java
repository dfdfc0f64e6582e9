/*
 * Text input that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. Construction picks the icon and registers the view as
 * its own focus and text listener. onFocusChange and onTextChanged then show or hide the icon
 * through setClearIconVisible. onTouchEvent checks whether the right drawable slot holds the icon
 * to decide whether an up event should clear the text.
 */
package com.ralridex.cd99dna.android.chy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralridex.cd99dna.android.chy.R;

/**
 * 自定义EditText，右边加入一个删除按钮的EditText
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Kept in a field because the right drawable slot is emptied while the icon is hidden; this
     * holds the icon to put back.
     */
    private Drawable clearIcon;

    /**
     * Mirrors the last focus change so that text edits made while unfocused, such as a
     * programmatic setText, don't reveal the icon.
     */
    private boolean focused;
    
    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initIcon();
    }

    private void initIcon() {

        // Index 2 of the compound drawables is the right-hand one, so a right drawable set in XML
        // takes precedence over the default resource.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(
                    R.drawable.delete_selector);

        }
        // setCompoundDrawables draws with the drawable's current bounds, so they must be set here
        // or the icon would have empty bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area is the horizontal strip from where the right drawable and its
                // padding begin to the inner edge of the right padding, which is the icon column.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    this.setText("");
                }
            }
        }

        // Still passed to the superclass so cursor placement and focus handling work for every
        // touch.
        return super.onTouchEvent(event);
    }

    /**
     * 当EditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        this.focused = hasFocus;

        if (hasFocus) {

            setClearIconVisible(getText().length() > 0);

        } else {

            setClearIconVisible(false);
        }

    }

    /**
     * 设置清除图标的显示与隐藏
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {

        Drawable right = visible ? clearIcon : null;

        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // swapped.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (focused) {
            setClearIconVisible(s.length() > 0);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
