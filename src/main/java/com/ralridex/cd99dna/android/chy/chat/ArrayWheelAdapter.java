/*
 * Exposes an array as wheel items by index: getItemText returns CharSequence items unchanged and
 * turns any other item into text with toString, and getItemsCount is the array length.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;

/**
 * 纯字符串格式的滚轮控件适配器
 */

public class ArrayWheelAdapter<T> extends ChatViewHolderBase {

    /**
     * 滚轮里保存着的字符串
     */
    private T[] items;

    /**
     * 构造方法
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index below 0 or at or past the array length returns null instead of throwing, so a
        // request for row 5 of a 5-item array yields null.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
