package com.ralridex.cd99dna.android.chat.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

/**
 * 读取HTML中的网络图片（图片地址在图片服务器上）
 */
class EngineerImageGetter implements Html.ImageGetter {
    final EngineerActivity activity;

    EngineerImageGetter(EngineerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            InputStream in = new URL(source.startsWith("http") ? source : "http://m.imagehost.example" + source).openStream();
            Drawable d = Drawable.createFromStream(in, source);
            in.close();
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
