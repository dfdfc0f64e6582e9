/*
 * Shows the items of a GetSecondMenu as a grid of labelled icons and downloads each icon in the
 * background. getView binds the menu name and starts a new ImageLoadTask for the item's image URL.
 * The task decodes the bitmap in doInBackground and, in onPostExecute, sets it only if it is still
 * the task tagged on the ImageView. That tag check keeps a slow download from overwriting a
 * recycled cell that now shows another item.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.GetSecondMenu;
import com.ralridex.cd99dna.android.chy.entity.ShowList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GridMenuAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private GetSecondMenu menu = null;

    public GridMenuAdapter(Context context, GetSecondMenu secondMenu) {
        this.context = context;
        this.menu = secondMenu;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Reads the menu's list on every call, so both the menu object and its list must be
        // non-null.
        return this.menu.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return this.menu.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.style_showlist, null);
            holder = new GridItemHolder();
            holder.label = convertView.findViewById(R.id.gridview_text);
            holder.icon = convertView.findViewById(R.id.gridview_img);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // List elements are cast to ShowList; an element of any other type throws
        // ClassCastException here.
        holder.label.setText(((ShowList) this.menu.getList().get(position)).getMenuName());
        ImageLoadTask task = new ImageLoadTask(((ShowList) this.menu.getList().get(position)).getImg(), holder.icon);
        // Tagging the ImageView with the newest task marks that task as the only one allowed to
        // draw there. For example, a cell bound to item 0 is recycled for item 7; when task 0
        // finishes later, it finds task 7 as the tag and leaves the image alone.
        holder.icon.setTag(task);
        task.execute();

        return convertView;
    }

    private class GridItemHolder {
        TextView label = null;
        ImageView icon = null;
    }

    /**
     * A non-static inner class that holds the URL, the target view and the decoded bitmap, which
     * is handed from the background thread to the UI thread.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        String imageUrl;
        ImageView target;
        Bitmap bitmap;

        public ImageLoadTask(String url, ImageView img) {
            this.imageUrl = url;
            this.target = img;
        }

        // 后台运行 异步加载图片
        protected Void loadBitmap(Void... Void) {

            try {
                URL url = new URL(this.imageUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                InputStream is = con.getInputStream();
                // decodeStream returns null for data it cannot decode, which also leaves bitmap
                // null.
                this.bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                Log.e("MainActivity", "GridViewAdapter ERROR");
                e.printStackTrace();
            }
            return null;
        }

        // 在ImageView上显示加载到的图片
        protected void showBitmap(Void reBitmap) {
            super.onPostExecute(reBitmap);
            // A reference comparison with the tag set in getView.
            if (this.target.getTag() == this) {
                this.target.setImageBitmap(bitmap);
            }
        }

        @Override
        protected Void doInBackground(Void... Void) {
            return this.loadBitmap(Void);
        }

        @Override
        protected void onPostExecute(Void result) {
            this.showBitmap(result);
        }

    }

}
