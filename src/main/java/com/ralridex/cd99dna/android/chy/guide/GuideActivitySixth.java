/*
 * Shows a full-screen guide page about skins. onCreate sets the phone image from a full-size
 * decoded bitmap when GuideActivityFirst.screenWidth is 720, or from a resource otherwise. It
 * appends rotated copies of three wifi images as frames to the left and right wifi frame
 * animations. Runnables posted on the wifi views receive this activity once those views are
 * attached. Each window focus change runs startAnimations, which plays the hand translate on the
 * phone view and starts the line animation; stopAnimations undoes both and also stops and hides
 * both wifi animations.
 */
package com.ralridex.cd99dna.android.chy.guide;

import java.io.InputStream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

public class GuideActivitySixth extends Activity {

	/**
	 * Assigned in the constructor, so it refers to the most recently constructed instance.
	 */
	public static GuideActivitySixth instance;
	
	public GuideActivitySixth(){
		instance = this;
	}
	
	/**
	 * Decoded only on 720-pixel-wide screens; null on other widths.
	 */
	public Bitmap telephoneBitmap;
	public ImageView zheDieImage;
	public ImageView leftWifiImage,rightWifiImage;
	ImageView telephoneHolderImage;
	public ImageView telephoneImage;
	public AnimationDrawable leftWifiAnimation,rightWifiAnimation,lineAnimation;
	Animation handTranslateAnimation;
	private ImageView guide6LineImage;
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_activity_sixth);
		System.out.println("第六个activity-------oncreate");
		
		handler = new Handler();
		
		zheDieImage = findViewById(R.id.zhedie);
		leftWifiImage = findViewById(R.id.leftwifi);
		rightWifiImage = findViewById(R.id.rightwifi);
		guide6LineImage = findViewById(R.id.guide6_line);
		// Both fields are looked up by R.id.telephone, so they are the same view: the translate
		// animation plays on the view that shows the phone image.
		telephoneHolderImage = findViewById(R.id.telephone);
		telephoneImage = findViewById(R.id.telephone);
		if(GuideActivityFirst.screenWidth == 720 ){
			telephoneBitmap  = loadBitmap(this,R.drawable.guide_6telephone);
			telephoneImage.setImageBitmap(telephoneBitmap);
		}else{
			telephoneImage.setImageResource(R.drawable.guide_6telephone);
		}
		
		handTranslateAnimation = AnimationUtils.loadAnimation(this, R.anim.hand_translate);
		
		leftWifiAnimation =(AnimationDrawable)leftWifiImage.getBackground();
		// A negative angle rotates counterclockwise on screen; the right-side copies below use 100
		// degrees clockwise.
		BitmapDrawable drawable1 = rotatedDrawable(R.drawable.guide_4wifi1, -75);
		BitmapDrawable drawable2 = rotatedDrawable(R.drawable.guide_4wifi2, -75);
		BitmapDrawable drawable3 = rotatedDrawable(R.drawable.guide_4wifi3, -75);
		// addFrame appends after any frames the background's animation-list already has; the three
		// added frames last 300 ms each, adding 900 ms to every loop, and setOneShot(false) keeps
		// it repeating.
		leftWifiAnimation.addFrame(drawable1, 300);
		leftWifiAnimation.addFrame(drawable2, 300);
		leftWifiAnimation.addFrame(drawable3, 300);
		leftWifiAnimation.setOneShot(false);
		leftWifiImage.post(new SixthFirstStartRunnable(this));

		rightWifiAnimation =(AnimationDrawable)rightWifiImage.getBackground();
		BitmapDrawable drawable4 = rotatedDrawable(R.drawable.guide_4wifi1, 100);
		BitmapDrawable drawable5 = rotatedDrawable(R.drawable.guide_4wifi2, 100);
		BitmapDrawable drawable6 = rotatedDrawable(R.drawable.guide_4wifi3, 100);
		rightWifiAnimation.addFrame(drawable4, 300);
		rightWifiAnimation.addFrame(drawable5, 300);
		rightWifiAnimation.addFrame(drawable6, 300);
		rightWifiAnimation.setOneShot(false);
		rightWifiImage.post(new SixthSecondStartRunnable(this));

		lineAnimation = (AnimationDrawable)guide6LineImage.getBackground();

		SpannableString ss = new SpannableString("多彩皮肤摇摇换换");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(30,true);
		// Both spans cover indices 4 and 5 (end 6 is exclusive), the fifth and sixth characters,
		// at 30 dip in RGB(255, 213, 44).
		ss.setSpan(ass, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(255, 213, 44));
				  ss.setSpan(colorSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView textView= findViewById(R.id.text);
		textView.setText(ss);
				
	
		handTranslateAnimation.setAnimationListener(new SixthAnimationListener(this));
		
	
		
	}

	public static int animationState = 0; 
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// hasFocus is not checked, so the animations restart on focus gain and loss alike.
		super.onWindowFocusChanged(hasFocus);
		System.out.println("第六个activity-------------------->onWindowFocusChange");
		startAnimations();
	}
	

    /**
     * Decodes the resource, scaled to the screen density by decodeResource, rotates it and copies
     * it into a new filtered bitmap sized to the rotated bounding box. A 100 by 50 image at -75
     * degrees becomes about 100 x 0.26 + 50 x 0.97 = 74 wide and 100 x 0.97 + 50 x 0.26 = 110
     * tall. The 1f scale leaves the size unchanged.
     */
    public BitmapDrawable rotatedDrawable(int sourceid, float angle) {  
    	  
        Bitmap source = BitmapFactory.decodeResource(getResources(), sourceid);  
        Matrix matrix = new Matrix();  
        matrix.postRotate(angle);  
        matrix.postScale(1f,1f); //长和宽放大缩小的比例  
        Bitmap resizeBmp = Bitmap.createBitmap(source,0,0,source.getWidth(),source.getHeight(),matrix,true);  
    
        BitmapDrawable dr = new BitmapDrawable(getResources(),resizeBmp);
        return dr;  
    }  

	public void startAnimations(){
		telephoneHolderImage.startAnimation(handTranslateAnimation);
			lineAnimation.start();
	}

	public void stopAnimations(){
		telephoneHolderImage.clearAnimation();
		leftWifiAnimation.stop();
		rightWifiAnimation.stop();
		// INVISIBLE keeps the views' layout space, so the surrounding views do not shift when the
		// wifi images disappear.
		leftWifiImage.setVisibility(View.INVISIBLE);
		rightWifiImage.setVisibility(View.INVISIBLE);
		lineAnimation.stop();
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
