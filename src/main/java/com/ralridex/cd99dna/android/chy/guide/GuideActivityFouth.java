/*
 * Shows the guide page with two wifi frame animations, a line animation, two images and a two-line
 * caption. In onCreate the left wifi animation gets three extra frames, each a wifi image turned
 * 180 degrees by loadRotatedDrawable, so it plays those copies after whatever frames its layout
 * background defines. All three AnimationDrawable fields are set in onCreate, which must run
 * before onStart, onWindowFocusChanged, startAnimations or stopAnimations.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import com.ralridex.cd99dna.android.chy.R;

public class GuideActivityFouth extends Activity {
	public static GuideActivityFouth instance;
	private ImageView rightWifiView;
	private ImageView leftWifiView;
	private ImageView lineView;
	private AnimationDrawable rightWifiAnimation;
	private AnimationDrawable leftWifiAnimation;
	private AnimationDrawable lineAnimation;
    private ImageView jiuView;
    private ImageView telephoneView;
	private TextView textView;
	private TextView subtitleView;
	public Bitmap[] bitmaps;

	public GuideActivityFouth() {
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_activity_fouth);
		System.out.println("fourthActivity-------oncreate");
		rightWifiView = findViewById(R.id.rightwifi);
		leftWifiView = findViewById(R.id.leftwifi);
		lineView = findViewById(R.id.guide4_line);
		textView = findViewById(R.id.text);
		subtitleView = findViewById(R.id.text1);
		jiuView = findViewById(R.id.jiu);
        telephoneView = findViewById(R.id.telephone);
		// Reads the width GuideActivityFirst stored; it is 0 if that page has not been created
		// yet, which selects plain resources.
		if(GuideActivityFirst.screenWidth == 720){
			bitmaps = new Bitmap[2];
			bitmaps[0] = loadBitmap(this, R.drawable.guide_4jiu);
			jiuView.setImageBitmap(bitmaps[0]);
			bitmaps[1] = loadBitmap(this, R.drawable.guide_4telephone);
			telephoneView.setImageBitmap(bitmaps[1]);
		}else{
			jiuView.setImageResource(R.drawable.guide_4jiu);
			telephoneView.setImageResource(R.drawable.guide_4telephone);
		}
		// The casts assume animation-list backgrounds in the layout; any other drawable throws
		// ClassCastException.
		rightWifiAnimation = (AnimationDrawable) rightWifiView.getBackground();
		leftWifiAnimation = (AnimationDrawable) leftWifiView.getBackground();
		lineAnimation = (AnimationDrawable) lineView.getBackground();
		BitmapDrawable b1 = loadRotatedDrawable(R.drawable.guide_4wifi1);
		BitmapDrawable b2 = loadRotatedDrawable(R.drawable.guide_4wifi2);
		BitmapDrawable b3 = loadRotatedDrawable(R.drawable.guide_4wifi3);
		// addFrame appends, so these three 300 ms frames follow any frames from the layout and add
		// 900 ms to each loop.
		leftWifiAnimation.addFrame(b1, 300);
		leftWifiAnimation.addFrame(b2, 300);
		leftWifiAnimation.addFrame(b3, 300);
		// false makes the sequence loop until stop is called instead of halting on its last frame.
		leftWifiAnimation.setOneShot(false);
		SpannableString msp = new SpannableString("将手机的RFID感应区");
		// Indices 4 to 8, end exclusive, cover the four Latin letters, which are sized to 30
		// density-independent pixels and recoloured.
		msp.setSpan(new AbsoluteSizeSpan(30, true), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.rgb(255, 213, 44)), 4, 8,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(msp);
		SpannableString msp1 = new SpannableString("对准商品的\"Nexio\"标志");
		// Indices 5 to 12 cover the quoted word together with both quote marks, seven characters
		// in all.
		msp1.setSpan(new AbsoluteSizeSpan(30, true), 5, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp1.setSpan(new ForegroundColorSpan(Color.rgb(255, 213, 44)), 5, 12,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		subtitleView.setText(msp1);

	}

	@Override
	protected void onStart() {
		super.onStart();
		rightWifiAnimation.start();
		leftWifiAnimation.start();
		lineAnimation.start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Restarts all three on every focus change, gained or lost.
		rightWifiAnimation.start();
		leftWifiAnimation.start();
		lineAnimation.start();
	}

	// 使drawable旋转
	public BitmapDrawable loadRotatedDrawable(int id){
		// Decodes with the resource's density scaling, unlike loadBitmap.
		Bitmap b = BitmapFactory.decodeResource(getResources(), id);
		Matrix matrix = new Matrix();
		// Rotating 180 degrees flips the image both left-right and top-bottom; the 1.0 scale
		// leaves the size as it is.
		matrix.postRotate(180f);
		matrix.postScale(1.0f, 1.0f);
		//创建经过旋转后的新位图
		Bitmap rotateBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		BitmapDrawable bd = new BitmapDrawable(getResources(), rotateBitmap);
		return bd;
	}
	
	public void startAnimations() {
		rightWifiAnimation.start();
		leftWifiAnimation.start();
		lineAnimation.start();
	}

	public void stopAnimations() {
		rightWifiAnimation.stop();
		leftWifiAnimation.stop();
		lineAnimation.stop();
	}
    
	/**
	 * Decodes the raw stream directly, so unlike decodeResource it applies no density scaling; it
	 * returns null on data that cannot be decoded.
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
