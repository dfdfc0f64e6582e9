/*
 * Shows a full-screen guide page about NFC. onCreate inflates the layout, fills the image views
 * and loads the frame and tween animations. The images come from bitmaps decoded at full size when
 * GuideActivityFirst.screenWidth is 720, and from resources otherwise. Every window focus change,
 * gained or lost, calls startAnimations, which starts the first ball's scale animation and
 * attaches listeners of other classes to the remaining animations. onStop and stopAnimations halt
 * the animations, and onDestroy recycles the bitmaps decoded for 720-wide screens.
 */
package com.ralridex.cd99dna.android.chy.guide;

import java.io.InputStream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

public class GuideActivitySecond extends Activity {

	/**
	 * Assigned in the constructor, so it always refers to the most recently constructed instance
	 * of this activity.
	 */
	public static GuideActivitySecond instance;
	
	public GuideActivitySecond(){
		instance = this;
	}
	
	/**
	 * Holds the eight bitmaps decoded by loadBitmap on 720-pixel-wide screens, in the order they
	 * are assigned to views; stays null on other widths.
	 */
	public Bitmap[] bitmaps; 
	
	private ImageView guide2LineImage;
	private AnimationDrawable lineAnimation;
	/**
	 * Frame animations taken from the arrow views' backgrounds; onStop and stopAnimations stop
	 * them, but this class never starts them.
	 */
	AnimationDrawable arrowAnimation;
	AnimationDrawable arrowAnimation1;

	private ImageView settingImage;
	private AnimationDrawable settingAnimation;
	
	private ImageView moreCircleImage;
	private ImageView nfcCircleImage;
	ImageView moreBoxImage;
	ImageView nfcBoxImage;
	
	private ImageView telephoneImage;
	ImageView rightArrowImage,downArrowImage;
	ImageView okImage;
	
	private Drawable settingFirstDrawable;
	private Drawable settingSecondDrawable;
	private Drawable settingThirdDrawable;
	private Drawable settingFourthDrawable;
	private Drawable settingFifthDrawable;
	private Drawable settingSixthDrawable;
	private Drawable chuanshuDrawable1;
	private Drawable chuanshuDrawable2;
	private Drawable chuanshuDrawable3;
	private TextView textView;
	private ImageView arrowImage;
	private ImageView arrowImage1;
	
	/**
	 * Both are created in onCreate, the runnable as a SecondButtonShower given this activity;
	 * neither is posted anywhere in this class.
	 */
	Handler handler;
	Runnable runnable;
	
	private FrameLayout ball1Layout;
	FrameLayout ball2Layout;
	FrameLayout ball3Layout;
	
	/**
	 * Three separate instances of the same scale animation, one per ball layout, so each can carry
	 * its own listener and its own started state.
	 */
	Animation ball2Animation;
	private Animation ball1Animation;
	Animation ball3Animation;
	
	
	/**
	 * Three separate instances of the same alpha animation, loaded separately so each can carry
	 * its own listener.
	 */
	Animation alphaAnimation1;
	Animation alphaAnimation2;
	Animation alphaAnimation3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_activity_second);
		
		settingFirstDrawable = getResources().getDrawable(R.drawable.guide_settingfirst);
		settingSixthDrawable = getResources().getDrawable(R.drawable.guide_settingsix);
		chuanshuDrawable1 = getResources().getDrawable(R.drawable.guide_chuanshu1);
		chuanshuDrawable2 = getResources().getDrawable(R.drawable.guide_chuanshu2);
		chuanshuDrawable3 = getResources().getDrawable(R.drawable.guide_chuanshu3);
		
		System.out.println("activitysecond--------------oncreate");
		
		telephoneImage = findViewById(R.id.telephone);
		rightArrowImage = findViewById(R.id.rightarrow);
		downArrowImage = findViewById(R.id.downarrow);
		
		moreCircleImage = findViewById(R.id.morecircle);
		nfcCircleImage = findViewById(R.id.nfccircle);
		
		moreBoxImage = findViewById(R.id.more_fangkuang);
		nfcBoxImage = findViewById(R.id.nfc_fangkuang);
		
		arrowImage = findViewById(R.id.arrow);
		arrowImage1 = findViewById(R.id.arrow1);
		guide2LineImage = findViewById(R.id.guide2_line);
		okImage = findViewById(R.id.ok);
		
		ball1Layout = findViewById(R.id.ball1fl);
		ball2Layout = findViewById(R.id.ball2fl);
		ball3Layout = findViewById(R.id.ball3fl);
		
		settingImage = findViewById(R.id.setting);
		
		// The comparison is exact: only a width of exactly 720 takes the decode path, and any
		// other value, including 0, lets the ImageViews load the resources themselves.
		if(GuideActivityFirst.screenWidth == 720){
			bitmaps = new Bitmap[8];
			bitmaps[0] = loadBitmap(this,R.drawable.guide_telephone);
			telephoneImage.setImageBitmap(bitmaps[0]);
			bitmaps[1] = loadBitmap(this,R.drawable.guide_rightarrow);
			rightArrowImage.setImageBitmap(bitmaps[1]);
			bitmaps[2] = loadBitmap(this,R.drawable.guide_downarrow);
			downArrowImage.setImageBitmap(bitmaps[2]);
			bitmaps[3] = loadBitmap(this,R.drawable.guide_more);
			moreCircleImage.setImageBitmap(bitmaps[3]);
			bitmaps[4] = loadBitmap(this,R.drawable.guide_nfc);
			nfcCircleImage.setImageBitmap(bitmaps[4]);
			bitmaps[5] = loadBitmap(this,R.drawable.guide_morekuang);
			moreBoxImage.setImageBitmap(bitmaps[5]);
			bitmaps[6] = loadBitmap(this,R.drawable.guide_nfckuang);
			nfcBoxImage.setImageBitmap(bitmaps[6]);
			bitmaps[7] = loadBitmap(this,R.drawable.guide_ok);
			okImage.setImageBitmap(bitmaps[7]);
		}else{
			telephoneImage.setImageResource(R.drawable.guide_telephone);
			rightArrowImage.setImageResource(R.drawable.guide_rightarrow);
			downArrowImage.setImageResource(R.drawable.guide_downarrow);
			moreCircleImage.setImageResource(R.drawable.guide_more);
			nfcCircleImage.setImageResource(R.drawable.guide_nfc);
			moreBoxImage.setImageResource(R.drawable.guide_morekuang);
			nfcBoxImage.setImageResource(R.drawable.guide_nfckuang);
			okImage.setImageResource(R.drawable.guide_ok);
		}
		
		
		// Each cast needs that view's background in the layout to be an animation-list drawable;
		// any other drawable makes this line throw ClassCastException.
		settingAnimation = (AnimationDrawable)settingImage.getBackground();
		arrowAnimation = (AnimationDrawable)arrowImage.getBackground();
		arrowAnimation1 = (AnimationDrawable)arrowImage1.getBackground();
		lineAnimation = (AnimationDrawable) guide2LineImage.getBackground();
		
		alphaAnimation1 = AnimationUtils.loadAnimation(this, R.anim.alpha);

		alphaAnimation2 = AnimationUtils.loadAnimation(this, R.anim.alpha);

		alphaAnimation3 = AnimationUtils.loadAnimation(this, R.anim.alpha);
		
		ball1Animation = AnimationUtils.loadAnimation(this, R.anim.scale);
		ball2Animation = AnimationUtils.loadAnimation(this, R.anim.scale);
		ball3Animation = AnimationUtils.loadAnimation(this, R.anim.scale);
		
		settingFirstDrawable = getResources().getDrawable(R.drawable.guide_settingfirst);
		settingSecondDrawable = getResources().getDrawable(R.drawable.guide_settingsecond);
		settingThirdDrawable = getResources().getDrawable(R.drawable.guide_settingthird);
		settingFourthDrawable = getResources().getDrawable(R.drawable.guide_settingfouth);
		settingFifthDrawable = getResources().getDrawable(R.drawable.guide_settingfive);
		settingSixthDrawable = getResources().getDrawable(R.drawable.guide_settingsix);
		
		textView= findViewById(R.id.text);
		
		// A Handler built without a Looper binds to the thread running onCreate, which is the main
		// thread.
		handler = new Handler();
		
		runnable = new SecondButtonShower(this);
		
		// The size and colour spans both cover indices 2 to 4 (end 5 is exclusive), the three
		// characters NFC, shown at 30 dip in RGB(255, 213, 44). SPAN_EXCLUSIVE_EXCLUSIVE keeps
		// text later inserted at either edge outside the spans.
		SpannableString ss = new SpannableString("展开NFC无界限");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(30,true);
		ss.setSpan(ass, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(255, 213, 44));
				  ss.setSpan(colorSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				textView.setText(ss);
		
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
		System.out.println("activitysecond-----------onstart");
		
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		startAnimations();
	}
	
	
	/**
	 * Public and static, so its value outlives any single instance; while it is 0, startAnimations
	 * also starts the setting and line frame animations.
	 */
	public static int animationState = 0;

	public void startAnimations(){
		System.out.println("startAnimation1");
		// Hides the ok image at the start of each run so it is not visible while the sequence
		// plays again.
		if(okImage.getVisibility() ==View.VISIBLE)okImage.setVisibility(View.GONE);
		
		if(animationState == 0){
		settingAnimation.start();
		lineAnimation.start();
		}
		// Only ball1 is started here; the other balls and the alpha animations only get listeners
		// in this method. Each call builds new listener objects, and setAnimationListener replaces
		// the previous listener rather than adding a second one.
		ball1Layout.startAnimation(ball1Animation);
		ball1Animation.setAnimationListener(new SecondAnimationStage1Listener(this));
		alphaAnimation3.setAnimationListener(new GuideSecondRightArrowAnimationListener(this));
		alphaAnimation2.setAnimationListener(new GuideSecondDownArrowAnimationListener(this));
		ball2Animation.setAnimationListener(new SecondAnimationStage2Listener(this));
		ball3Animation.setAnimationListener(new SecondAnimationStage3Listener(this));
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("activitysecond-----------onstop");
		
		// Every stop in onStop is guarded by isRunning or hasStarted, so animations that never ran
		// are left untouched.
		if(settingAnimation.isRunning()){
			settingAnimation.stop();
		}
		
		if(ball1Animation.hasStarted()){
			ball1Layout.clearAnimation();
		}
		if(ball2Animation.hasStarted()){
			ball2Layout.clearAnimation();
		}
		if(ball3Animation.hasStarted()){
			ball3Layout.clearAnimation();
		}
		if(arrowAnimation.isRunning()){
		arrowAnimation.stop();
		}
		if(arrowAnimation1.isRunning()){
			arrowAnimation1.stop();
		}
		
	
	}


	/**
	 * Unlike onStop, this stops the setting, line and arrow animations without checking whether
	 * they run, and also clears the tween animations on both arrow views.
	 */
	public void stopAnimations(){
		System.out.println("secondActivity---------stop");
		settingAnimation.stop();
		lineAnimation.stop();
		
		System.out.println("settingDrawable是否运行"+settingAnimation.isRunning());
		
		ball1Layout.clearAnimation();
		rightArrowImage.clearAnimation();
		// True while ball1's animation has not reached its end; the value is only logged.
		boolean flag = !ball1Animation.hasEnded();
		System.out.println("球1是否运行"+flag);
		arrowAnimation.stop();
		
		
		ball2Layout.clearAnimation();
		downArrowImage.clearAnimation();
		arrowAnimation1.stop();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("secondactivity---------------onresume");
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("secondactivity---------------ondestroy");
		// bitmaps are only loaded on 720-pixel-wide screens
		if(bitmaps != null){
			// Each non-null, not yet recycled bitmap is recycled and its slot set to null, so a
			// later pass skips it instead of recycling it twice.
			for(int i =0;i<bitmaps.length;i++){
				if(bitmaps[i]!=null && !bitmaps[i].isRecycled()){
					bitmaps[i].recycle();
					bitmaps[i] = null;
					System.out.println("第二个activity的bitmap"+i+"回收了没");
				}
			}
		}
		bitmaps = null;
	}

	/**
	 * Reads the raw resource bytes and decodes them with no density scaling, so the bitmap keeps
	 * the file's pixel size. ARGB_8888 takes 4 bytes per pixel: a 720 by 400 image uses 720 x 400
	 * x 4 = 1,152,000 bytes. Returns null if the data cannot be decoded.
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
