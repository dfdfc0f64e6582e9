/*
 * Shows one image, taken from the "url" extra, in a zoomable PhotoView loaded by Glide. The back
 * icon finishes the activity, and taps on the photo go to a PicDetailPhotoTapFinishListener.
 * readExtras and initViews must both run before loadImage, which needs imageUrl and photoView.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.Logger;

import uk.co.senab.photoview.PhotoView;

public class PicDetailActivity extends MyIdentifyActivity implements View.OnClickListener {

    private PhotoView photoView;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_detail);
        readExtras();
        initViews();
        loadImage();
    }

    private void loadImage() {
        // The placeholder is shown until the load finishes. DiskCacheStrategy.RESULT caches the
        // final transformed image rather than the source, and crossFade fades the image in.
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.apb2)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                .crossFade()
                .into(photoView);
    }

    private void readExtras() {
        imageUrl = getIntent().getStringExtra("url");
        Logger.log("url : " + imageUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picdetail_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        photoView = findViewById(R.id.picdetail_iv);
        photoView.setOnPhotoTapListener(new PicDetailPhotoTapFinishListener(PicDetailActivity.this));
        ImageView backIv = findViewById(R.id.picdetail_iv_back);
        backIv.setOnClickListener(this);
    }

    /**
     * Left empty, so tag intents are ignored on this screen.
     */
    @Override
    public void resolveTagIntent(Intent intent, Activity activity) {

    }
}
