/*
 * Third guide page, shown full screen with no title bar: a phone image, a ball image, a caption
 * with one highlighted part, and two frame animations. The animations come from the backgrounds of
 * the wifi and line icons. GuideMainActivity calls startAnimations and stopAnimations on the
 * static instance when this page is selected or left. Focus changes also start the animations.
 */
package com.ralridex.cd99dna.android.chy.guide;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

import java.io.InputStream;

public class GuideActivityThird extends Activity {

	private ImageView wifiIcon;
	private ImageView lineIcon;
	private AnimationDrawable wifiAnimation;
	private AnimationDrawable lineAnimation;
	/**
	 * Set by the constructor, so it points at the most recently created instance; the pager host
	 * uses it to reach this page's animations.
	 */
	public static GuideActivityThird instance = null;
	private ImageView phoneImage;
	private ImageView ballImage;
	public Bitmap[] bitmaps;
	private TextView textView;

	public GuideActivityThird() {
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_activity_third);
		System.out.println("thirdActivity-------oncreate");
		wifiIcon = this.findViewById(R.id.guide3wifi);
		lineIcon = this.findViewById(R.id.guide3_line);
		textView = this.findViewById(R.id.text);
		phoneImage = this.findViewById(R.id.phone);
		ballImage = this.findViewById(R.id.ball);
		// On a 720-pixel-wide screen both images are decoded through loadBitmap as ARGB_8888 and
		// kept in bitmaps. On any other width they are set straight from resources.
		if (GuideActivityFirst.screenWidth == 720) {
			bitmaps = new Bitmap[2];
			bitmaps[0] = loadBitmap(GuideActivityThird.this, R.drawable.guide_3phone);
			phoneImage.setImageBitmap(bitmaps[0]);

			bitmaps[1] = loadBitmap(GuideActivityThird.this, R.drawable.guide_3ball);
			ballImage.setImageBitmap(bitmaps[1]);
		} else {
			phoneImage.setImageResource(R.drawable.guide_3phone);
			ballImage.setImageResource(R.drawable.guide_3ball);
		}

		SpannableString ss = new SpannableString("打开手机上网功能");
		// The span covers indices 4 and 5 of the caption; the end index 6 is exclusive. The true
		// flag makes the size 30 dip rather than 30 px.
		ss.setSpan(new AbsoluteSizeSpan(30, true), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.rgb(255, 213, 44)), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);

		// Both icon backgrounds must be AnimationDrawables, or these casts throw
		// ClassCastException.
		wifiAnimation = (AnimationDrawable) wifiIcon.getBackground();
		lineAnimation = (AnimationDrawable) lineIcon.getBackground();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Starts both animations on every focus change, gained or lost, since hasFocus is not
		// read.
		super.onWindowFocusChanged(hasFocus);
		wifiAnimation.start();
		lineAnimation.start();
	}

	public void startAnimations() {
		System.out.println("第三页的动画");
		wifiAnimation.start();
		lineAnimation.start();
	}

	public void stopAnimations() {
		wifiAnimation.stop();
		lineAnimation.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("thirdActivity------------------->ondestroy");
	}

	/**
	 * Opens the resource as a raw stream and decodes it with ARGB_8888 and the purgeable and
	 * input-shareable options. The result is null if the stream cannot be decoded.
	 */
	public Bitmap loadBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
