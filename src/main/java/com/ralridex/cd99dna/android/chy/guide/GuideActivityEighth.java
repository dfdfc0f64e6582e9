/*
 * Shows a full-screen guide page with two images and two frame animations taken from the layout
 * backgrounds of two image views. onCreate must run first, because it alone sets the animation
 * fields that onStart, onWindowFocusChanged and the public start and stop methods use.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import com.ralridex.cd99dna.android.chy.R;

public class GuideActivityEighth extends Activity{
	/**
	 * Set in the constructor and never cleared, so it refers to the most recently constructed
	 * page.
	 */
	public static GuideActivityEighth instance;
	private ImageView lineView;
	private ImageView logoView;
    private ImageView dnaTextView;
	private ImageView lineLightView;
	private AnimationDrawable lineAnimation;
	private AnimationDrawable lightAnimation;
	private TextView titleView;
	private TextView subtitleView;
	public Bitmap[] bitmaps;

	public GuideActivityEighth(){
		instance=this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because the platform rejects feature requests once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_activity_eighth);
		System.out.println("eightActivity-------oncreate");
		lineLightView = findViewById(R.id.linelight);
		lineView = findViewById(R.id.guide8_line);
		logoView = findViewById(R.id.guide_8logo);
        dnaTextView = findViewById(R.id.dnatext);
        // screenWidth is written only by GuideActivityFirst.onCreate; until that runs it is 0, and
        // this page loads the images as ordinary resources.
        if(GuideActivityFirst.screenWidth == 720){
        	bitmaps = new Bitmap[2];
        	bitmaps[0] = loadBitmap(this, R.drawable.logo);
        	logoView.setImageBitmap(bitmaps[0]);
        	bitmaps[1] = loadBitmap(this, R.drawable.dnatext);
        	dnaTextView.setImageBitmap(bitmaps[1]);
        }else{
        	logoView.setImageResource(R.drawable.logo);
        	dnaTextView.setImageResource(R.drawable.dnatext);
        }
        // The casts assume animation-list backgrounds in the layout; any other drawable throws
        // ClassCastException here.
        lightAnimation = (AnimationDrawable) lineLightView.getBackground();
		lineAnimation = (AnimationDrawable) lineView.getBackground();

		titleView = findViewById(R.id.text1);
		subtitleView = findViewById(R.id.text2);
		SpannableString msp = new SpannableString("国际物联网云服务平台");
		// Indices 5 to 10, end exclusive, recolour the last five of the ten characters.
		msp.setSpan(new ForegroundColorSpan(Color.rgb(255, 213, 44)), 5, 10,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		subtitleView.setText(msp);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		lightAnimation.start();
		lineAnimation.start();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs whether focus is gained or lost, since hasFocus is not checked.
		lightAnimation.start();
		lineAnimation.start();
	}

	public void startAnimations() {
		lightAnimation.start();
		lineAnimation.start();
	}

	public void stopAnimations() {
		lightAnimation.stop();
		lineAnimation.stop();
	}
	
	/**
	 * Decoding the raw stream applies no density scaling, unlike setImageResource; the result is
	 * null if the data cannot be decoded.
	 */
	public Bitmap loadBitmap(Context context, int id){
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Config.ARGB_8888; //使用ARGB 8888格式保存像素
        options.inPurgeable = true;  //容易被清理的bitmap 标志
        options.inInputShareable = true;  //被其他Bitmap共享像素数据
        InputStream is = context.getResources().openRawResource(id);
        Bitmap hello = BitmapFactory.decodeStream(is, null, options);
        return hello;
	}
}
