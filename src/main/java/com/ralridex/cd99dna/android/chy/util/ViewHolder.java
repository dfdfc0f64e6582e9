/*
 * Holds one inflated list row and caches its child views by id. get reuses the holder stored as
 * the row's tag when the ListView passes a recycled view, and otherwise inflates a new row, so
 * each row's findViewById lookups happen once. The setters and loadImage then work through getView
 * and return this for chaining.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder，用来填充item
 *
 * 通用Adapter中的ViewHolder
 */
public class ViewHolder {
    /**
     * ViewHolder对应的View
     */
    private View convertView;
    /**
     * View容器
     */
    private final SparseArray<View> views;
    /**
     * 当前View在ListView当中position
     */
    private int position;

    /**
     * ViewHolder初始化
     *
     * @param context           Context对象
     * @param parent            父视图
     * @param layoutRes         布局文件
     * @param position          当前View在ListView当中position
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutRes, int position) {

        this.position = position;

        views = new SparseArray<>();

        // attachToRoot is false, so the parent's layout params apply while ListView adds the row
        // itself.
        convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);

        // 把ViewHolder对象设置为converView的tag
        convertView.setTag(this);
    }

    /**
     * 获得ViewHolder，判断第一次加载converView或者repalceView
     * 注意此时View不为空，并且已加载过，借此可以重用已加载过的View
     * 避免对于View的重复加载而带来的资源消耗
     * @param context       Context对象
     * @param convertView   ListView的item对应的视图
     * @param parent        父视图
     * @param layoutRes     布局文件
     * @param position      当前View在ListView当中positon
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {

        if (convertView == null) {
            return new ViewHolder(context, parent, layoutRes, position);
        }

        // Assumes any recycled view was built here; a view without a ViewHolder tag fails with
        // ClassCastException or NullPointerException.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Only the position changes; a recycled row keeps its cached children.
        holder.position = position;

        return holder;
    }

    /**
     * 返回convertVeiw
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * 返回当前View对象
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {

        View view = views.get(id);

        // A missing id is cached as null too, and is looked up again on the next call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }

        // The cast is unchecked, so asking for the wrong type fails at the caller's assignment.
        return (T) view;
    }

    // 设置TextView的文本内容
    public ViewHolder setText2(int viewId, String text) {

        TextView view = getView(viewId);

        view.setText(text);

        return this;
    }

    // 设置ImageView的图片资源
    public ViewHolder setImageResource2(int viewId, int resId) {

        ImageView view = getView(viewId);

        view.setImageResource(resId);

        return this;
    }

    // 加载网络图片，图片异步加载
    public ViewHolder loadImage(int viewId, String url) {

        // A new loader is built on every call rather than shared between rows.
        ImageLoader loader = ImageLoader.newInstance(3, ImageLoader.TaskOrder.LIFO);

        loader.loadImage(url, (ImageView)getView(viewId));

        return this;
    }
}
