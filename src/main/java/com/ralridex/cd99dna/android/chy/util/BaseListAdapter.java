/*
 * Generic ListView adapter over a list of items. getView fetches a reused or freshly inflated
 * ViewHolder for layoutRes, lets the subclass fill it in bindView with the item at that position,
 * and returns the holder's root view.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter{

    public Context context;
    protected List<T> items;
    protected final int layoutRes;	// 布局文件唯一标识
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.inflater=LayoutInflater.from(this.context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so changes to it show up after notifyDataSetChanged
        // without building a new adapter.
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = createHolder(position, convertView, parent);
        bindView(holder, getItem(position));
        return holder.getConvertView();
    }

    // 得到一个列表项ViewHolder对象
    private ViewHolder createHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutRes, position);
    }

    // 填充ListView的item视图
    public abstract void bindView(ViewHolder holder, T t);
}
