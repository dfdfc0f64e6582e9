/*
 * Subclasses supply the text for each index from 0 to getItemsCount() - 1; the stored context is
 * available to them.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;

/**
 * 滚轮控件适配器基类：按位置给出要显示的文字
 */
public abstract class ChatViewHolderBase {

    protected final Context context;

    protected ChatViewHolderBase(Context context) {
        this.context = context;
    }

    /** 第 index 项的文字 */
    public abstract CharSequence getItemText(int index);

    /** 项数 */
    public abstract int getItemsCount();
}
