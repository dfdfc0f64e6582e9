/*
 * Shows a full-screen guide page inviting a swipe. onCreate fills nine image views, from full-size
 * decoded bitmaps when GuideActivityFirst.screenWidth is 720 or from resources otherwise. It also
 * builds looping alpha animations and a one-shot slide-and-fade for the hand. onStart starts the
 * icon and arrow fades and then startAnimations. Every window focus change calls stopAnimations,
 * which stops and hides the wave, and then startAnimations again, so the light, icon and hand
 * animations restart from their beginning.
 */
package com.ralridex.cd99dna.android.chy.guide;

import java.io.InputStream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

public class GuideActivitySeven extends Activity {
	
	
	
	/**
	 * Assigned in the constructor, so it refers to the most recently constructed instance.
	 */
	public static GuideActivitySeven instance;
	public GuideActivitySeven(){
		instance = this;
	}


	public ImageView waveImage;
	public ImageView guideLineImage;
	/**
	 * Public, so code outside this class can reach them; stopAnimations stops the wave and hides
	 * its view, and this class never makes it visible again.
	 */
	public AnimationDrawable waveAnimation;
	public AnimationDrawable guideLineAnimation;
	
	Animation lineLightAlpha1;
	Animation lineLightAlpha2;
	Animation icon1Alpha;
	Animation icon2Alpha;
	Animation icon3Alpha;
	
	Animation arrowAlpha;
	private AnimationSet handAnimationSet;
	
	/**
	 * Measured from the display in onCreate and only logged; the 720 branch reads
	 * GuideActivityFirst.screenWidth instead.
	 */
	int screenWidth;
	
	
	private ImageView lineLightImage;
	private ImageView lineLightImage1;
	private ImageView icon1Image;
	private ImageView icon2Image;
	private ImageView icon3Image;
	private ImageView arrowImage;
	private ImageView handImage;
	private ImageView telephoneImage;
	private ImageView lineImage;
	private TextView textView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_activity_seven);
		System.out.println("sevenActivity---------oncreate");
		
		
		lineLightImage = findViewById(R.id.linelight);
		lineLightImage1 = findViewById(R.id.linelight1);
		icon1Image = findViewById(R.id.icon1);
		icon2Image = findViewById(R.id.icon2);
		icon3Image = findViewById(R.id.icon3);
		arrowImage = findViewById(R.id.arrow);
		handImage = findViewById(R.id.hand);
		waveImage = findViewById(R.id.wave);
		guideLineImage = findViewById(R.id.guide7_line);
		// post queues the runnable on the main thread, so it runs after onCreate returns and once
		// the line view is attached to the window, receiving this activity.
		guideLineImage.post(new SevenStartRunnable(this));
		
		
		lineImage = findViewById(R.id.line);
		telephoneImage = findViewById(R.id.telephone);
		
		// Only a width of exactly 720 takes the decode path; every other value uses
		// setImageResource.
		if(GuideActivityFirst.screenWidth == 720){
			bitmaps = new Bitmap[9];
			bitmaps[0] = loadBitmap(this,R.drawable.guide_7line);
			lineImage.setImageBitmap(bitmaps[0]);
			bitmaps[1] = loadBitmap(this,R.drawable.guide_7light);
			lineLightImage.setImageBitmap(bitmaps[1]);
			bitmaps[2] = loadBitmap(this,R.drawable.guide_7light1);
			lineLightImage1.setImageBitmap(bitmaps[2]);
			bitmaps[3] = loadBitmap(this,R.drawable.guide_7icon3);
			icon3Image.setImageBitmap(bitmaps[3]);
			bitmaps[4] = loadBitmap(this,R.drawable.guide_7icon1);
			icon1Image.setImageBitmap(bitmaps[4]);
			bitmaps[5] = loadBitmap(this,R.drawable.guide_7icon2);
			icon2Image.setImageBitmap(bitmaps[5]);
			bitmaps[6] = loadBitmap(this,R.drawable.guide_7arrow);
			arrowImage.setImageBitmap(bitmaps[6]);
			bitmaps[7] = loadBitmap(this,R.drawable.guide_7hand);
			handImage.setImageBitmap(bitmaps[7]);
			bitmaps[8] = loadBitmap(this,R.drawable.guide_7telephone);
			telephoneImage.setImageBitmap(bitmaps[8]);
		}else{
			lineImage.setImageResource(R.drawable.guide_7line);
			lineLightImage.setImageResource(R.drawable.guide_7light);
			lineLightImage1.setImageResource(R.drawable.guide_7light1);
			icon3Image.setImageResource(R.drawable.guide_7icon3);
			icon1Image.setImageResource(R.drawable.guide_7icon1);
			icon2Image.setImageResource(R.drawable.guide_7icon2);
			arrowImage.setImageResource(R.drawable.guide_7arrow);
			handImage.setImageResource(R.drawable.guide_7hand);
			telephoneImage.setImageResource(R.drawable.guide_7telephone);
		}
				
		
		textView= findViewById(R.id.text);

		SpannableString ss = new SpannableString("滑一滑更精彩");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(30,true);
		// Both spans cover indices 0 to 2 (end 3 is exclusive), the first three characters, drawn
		// at 30 dip in RGB(255, 213, 44).
		ss.setSpan(ass, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(255, 213, 44));
				  ss.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				textView.setText(ss);
				
	       // A repeat count of -1 is Animation.INFINITE, and REVERSE plays every other pass
	       // backwards, so each light pulses from 0.2 to 1.0 and back every 3000 ms. The two
	       // lights start at opposite ends, so one brightens while the other dims.
	       lineLightAlpha1 = new AlphaAnimation(0.2f, 1.0f);  
	       lineLightAlpha1.setRepeatCount(-1);
	       lineLightAlpha1.setDuration(1500);
	       lineLightAlpha1.setFillAfter(true);
	       lineLightAlpha1.setRepeatMode(Animation.REVERSE);
	       
	       lineLightAlpha2 = new AlphaAnimation(1.0f, 0.2f);  
	       lineLightAlpha2.setRepeatCount(-1);
	       lineLightAlpha2.setDuration(1500);
	       lineLightAlpha2.setFillAfter(true);
	       lineLightAlpha2.setRepeatMode(Animation.REVERSE);
	       
	       // The icon fades use the same pattern: icon1 and icon2 run in opposite phase between
	       // 1.0 and 0.3, and icon3 between 0.8 and 0.2. fillAfter keeps the final alpha once an
	       // animation ends.
	       icon1Alpha = new AlphaAnimation(1.0f,0.3f);
	       icon1Alpha.setRepeatCount(-1);
		   icon1Alpha.setDuration(1500);
		   icon1Alpha.setFillAfter(true);
		   icon1Alpha.setRepeatMode(Animation.REVERSE);
		   
		   icon2Alpha  = new AlphaAnimation(0.3f,1.0f);
		   icon2Alpha.setRepeatCount(-1);
		   icon2Alpha.setDuration(1500);
		   icon2Alpha.setFillAfter(true);
		   icon2Alpha.setRepeatMode(Animation.REVERSE);
		   
		   icon3Alpha = new AlphaAnimation(0.8f,0.2f);
		   icon3Alpha.setRepeatCount(-1);
		   icon3Alpha.setDuration(1500);
		   icon3Alpha.setFillAfter(true);
		   icon3Alpha.setRepeatMode(Animation.REVERSE);
		   
		   // Pulses faster, 1000 ms each way for a 2000 ms cycle, and is started only in onStart.
		   arrowAlpha = new AlphaAnimation(0.2f,1.0f);
		   arrowAlpha.setRepeatCount(-1);
		   arrowAlpha.setDuration(1000);
		   arrowAlpha.setFillAfter(true);
		   arrowAlpha.setRepeatMode(Animation.REVERSE);
		       
	       // Both casts need animation-list backgrounds on these views in the layout, or they
	       // throw ClassCastException.
	       waveAnimation = (AnimationDrawable)waveImage.getBackground();
	       guideLineAnimation = (AnimationDrawable) guideLineImage.getBackground();
			
		  DisplayMetrics metric = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics(metric);  
		  screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
		  int height = metric.heightPixels;   // 屏幕高度（像素）
		  System.out.println("屏幕的宽度为"+screenWidth+"高度为"+height);
			
			// true makes both children share the set's interpolator. getDimension returns pixels
			// already scaled for density, so 100dp at density 2.0 slides the hand 200 px right
			// while it fades from 0.2 to 1.0, both over 1500 ms. fillAfter leaves the hand at its
			// end position.
			handAnimationSet = new AnimationSet(true);
			
			float distance = getResources().getDimension(R.dimen.guide_7distance); 
			System.out.println("平移的x距离是"+distance);
			Animation tran = new TranslateAnimation(0f, distance, 0f, 0f); 
			tran.setDuration(1500);
			Animation alpha2 = new AlphaAnimation(0.2f, 1.0f);  
			alpha2.setDuration(1500);
			
			handAnimationSet.addAnimation(tran);
			handAnimationSet.addAnimation(alpha2);
			handAnimationSet.setFillAfter(true);
			handAnimationSet.setAnimationListener(new GuideSevenHandAnimationListener(this));
		       
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		System.out.println("sevenActivity-----------onstart");
		// startAnimations below starts the icon fades again, restarting them from the beginning;
		// the arrow fade is started only here.
		icon1Image.startAnimation(icon1Alpha);
		icon2Image.startAnimation(icon2Alpha);
		icon3Image.startAnimation(icon3Alpha);
		arrowImage.startAnimation(arrowAlpha);
		
		startAnimations();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		System.out.println("sevenActivity-----------onwindowFocusChange");
		// Runs on focus gain and loss alike; stopping first hides the wave, and the restart then
		// begins the light, icon and hand animations from their start.
		stopAnimations();
		startAnimations();
		
	}
	
	

	public void startAnimations(){
		lineLightImage.startAnimation(lineLightAlpha1);
		lineLightImage1.startAnimation(lineLightAlpha2);
		
		icon1Image.startAnimation(icon1Alpha);
		icon2Image.startAnimation(icon2Alpha);
		icon3Image.startAnimation(icon3Alpha);
		
		
		handImage.startAnimation(handAnimationSet);
		
	}

	/**
	 * Filled with nine bitmaps only on 720-pixel-wide screens; on other widths it stays null.
	 */
	public Bitmap[] bitmaps; 
	public void stopAnimations(){
		waveAnimation.stop();
		waveImage.setVisibility(View.GONE);
	}

	/**
	 * Decodes the raw resource bytes with no density scaling at 4 bytes per pixel, so the bitmap
	 * keeps the file's pixel size; returns null if the data cannot be decoded.
	 */
	public Bitmap loadBitmap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		  InputStream is = context.getResources().openRawResource(resId);
		  return BitmapFactory.decodeStream(is, null,opt);
			
	}
}
