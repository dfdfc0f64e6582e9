/*
 * Measures the display into the static screenWidth and screenHeight that the other guide pages
 * read, shows five images and styles a caption. startAnimations reads box1Position to
 * box3Position, which this class never assigns, so they must be filled before it runs or it throws
 * NullPointerException. It fades the light, flies each box in from near the screen centre and
 * starts the line frames; stopAnimations clears the boxes and stops the line.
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
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import com.ralridex.cd99dna.android.chy.R;

public class GuideActivityFirst extends Activity {
	public static GuideActivityFirst instance;
	/**
	 * Stays 0 until this onCreate runs; the other pages take the hand-decoding path only when it
	 * equals 720.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private Bitmap[] bitmaps;
	private ImageView boxView;
	private ImageView lightView;
	ImageView box1View;
	ImageView box2View;
	ImageView box3View;
	private ImageView lineView;
	private TextView textView;
	public AnimationDrawable lineAnimation;
	int[] box1Position;
	int[] box2Position;
	int[] box3Position;

	public GuideActivityFirst() {
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede setContentView, after which feature requests are rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_activity_first);
		System.out.println("firstActivity-------oncreate");
		boxView = findViewById(R.id.box);
		lightView = findViewById(R.id.light);
		box1View = findViewById(R.id.box1);
		box2View = findViewById(R.id.box2);
		box3View = findViewById(R.id.box3);
		textView = findViewById(R.id.text);
		lineView = findViewById(R.id.line);
		lineAnimation = (AnimationDrawable) lineView.getBackground();
		DisplayMetrics dm = new DisplayMetrics(); // 手机屏幕密度
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		int screenDensity = dm.densityDpi;// 获取当前的屏幕密度
		System.out.println("宽度为" + screenWidth);
		System.out.println("高度为" + screenHeight);
		System.out.println("屏幕密度为" + screenDensity);
		if (screenWidth == 720) {
			bitmaps = new Bitmap[5];
			bitmaps[0] = loadBitmap(this, R.drawable.box);
			boxView.setImageBitmap(bitmaps[0]);
			bitmaps[1] = loadBitmap(this, R.drawable.light);
			lightView.setImageBitmap(bitmaps[1]);
			bitmaps[2] = loadBitmap(this, R.drawable.guide_1box_1);
			box1View.setImageBitmap(bitmaps[2]);
			bitmaps[3] = loadBitmap(this, R.drawable.guide_1box_2);
			box2View.setImageBitmap(bitmaps[3]);
			bitmaps[4] = loadBitmap(this, R.drawable.guide_1box_3);
			box3View.setImageBitmap(bitmaps[4]);
		} else {
			boxView.setImageResource(R.drawable.box);
			lightView.setImageResource(R.drawable.light);
			box1View.setImageResource(R.drawable.guide_1box_1);
			box2View.setImageResource(R.drawable.guide_1box_2);
			box3View.setImageResource(R.drawable.guide_1box_3);
		}
		// Each runnable gets this activity and is posted to its view's message queue, so it runs
		// on the UI thread after onCreate returns rather than during it.
		box1View.post(new FirstIconLocator(this));
		box2View.post(new FirstTextLocator(this));
		box3View.post(new FirstPanelLocator(this));
		// 文字设置
		SpannableString msp = new SpannableString("开启Nexio物联网时代");
		// Indices 2 to 7, end exclusive, cover the five Latin letters, which are sized to 30
		// density-independent pixels and recoloured.
		msp.setSpan(new AbsoluteSizeSpan(30, true), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.rgb(255, 213, 44)), 2, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(msp);
	}

	// 动画开始
	public void startAnimations() {
		// 灯光动画
		AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
		// Fades between 30% and full opacity and reverses every 1500 ms, so one bright-dim cycle
		// takes 3000 ms and repeats until cleared.
		alpha.setDuration(1500);
		alpha.setRepeatCount(Animation.INFINITE);
		alpha.setRepeatMode(Animation.REVERSE);
		lightView.startAnimation(alpha);

		// 图标动画
		animateBox(200f, 300f, box1Position[0], box1Position[1], box1View);
		animateBox(-30f, 450f, box2Position[0], box2Position[1], box2View);
		animateBox(-200f, 250f, box3Position[0], box3Position[1], box3View);
		lineAnimation.start();
	}

	// 图标动画设置方法
	private static void animateBox(float fromRorate, float toRorate,
			int toXDelta, int toYDelta, ImageView view) {
		// 缩放
		ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, 0.5f, 0.5f);
		scaleAnimation.setDuration(1500);
		System.out.println("盒子效果里面的width" + GuideActivityFirst.screenWidth);
		System.out.println("盒子效果里面的height" + GuideActivityFirst.screenHeight);
		// 移动
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, Float.valueOf(GuideActivityFirst.screenWidth/2)-toXDelta,
																	   Animation.ABSOLUTE, 0f,
																	   Animation.ABSOLUTE, Float.valueOf(GuideActivityFirst.screenHeight/2)-toYDelta-5,
																	   Animation.ABSOLUTE, 0f);
		// The view starts offset by half the screen minus the target position and slides to 0 over
		// 1500 ms; on a 720 by 1280 screen with target (100, 400) the start offset is (260, 235),
		// which puts its top-left corner at the centre, 5 pixels above it.
		translateAnimation.setDuration(1500);
		// 副AlphaAnimation(fromAlpha, toAlpha)
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.4f);
		// This pulse is not started here; it is handed with the view to BoxAnimationListener, and
		// its repeat and fill settings only take effect once something starts it.
		alphaAnimation.setDuration(1500);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		// 添加动画
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new BoxAnimationListener(view,
				alphaAnimation));
		view.startAnimation(animationSet);
	}

	public void stopAnimations() {
		// clearAnimation drops whatever animation each box has at that moment; the light view
		// keeps fading.
		box1View.clearAnimation();
		box2View.clearAnimation();
		box3View.clearAnimation();
		lineAnimation.stop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("第一个activity销毁");
	}
	
	/**
	 * Decodes the raw stream directly, so no density scaling is applied, and returns null on data
	 * that cannot be decoded.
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
