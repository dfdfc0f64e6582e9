/*
 * Html.ImageGetter that downloads each img source and returns it at its own intrinsic size. Any
 * failure, whether a bad URL, a network error or an undecodable image, prints the trace and
 * returns null.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

class EngineerImageGetter implements Html.ImageGetter {
    final EngineerActivity activity;

    EngineerImageGetter(EngineerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        // 取网络图片，供 Html.fromHtml 显示
        try {
            // Html.fromHtml calls the getter on its own thread, so a fromHtml call using this
            // getter must run off the main thread.
            InputStream in = new URL(source).openStream();
            Drawable drawable = Drawable.createFromStream(in, source);
            in.close();
            // Without bounds a drawable draws at size 0, so its own pixel size is set here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
