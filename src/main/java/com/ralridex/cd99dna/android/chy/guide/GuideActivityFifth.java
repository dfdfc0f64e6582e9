/*
 * Shows a full-screen guide page whose single frame animation comes from the background of one
 * image view, under a caption styled in onCreate. onCreate must run before onStart,
 * onWindowFocusChanged, startAnimation or stopAnimations, which all use the animation field it
 * sets.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.app.Activity;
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

public class GuideActivityFifth extends Activity {
	/**
	 * Set in the constructor, so other code can reach the current page without holding a
	 * reference.
	 */
	public static GuideActivityFifth instance;
	private ImageView mirrorView;
	AnimationDrawable animation;
	private TextView textView;


	public GuideActivityFifth() {
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_activity_fifth);
		System.out.println("fourthActivity-------oncreate");
		mirrorView = findViewById(R.id.mirrow);
		if(GuideActivityFirst.screenWidth == 720){
			
		}
		// The cast assumes an animation-list background; any other drawable throws
		// ClassCastException.
		animation = (AnimationDrawable) mirrorView.getBackground();
		textView = findViewById(R.id.text);
		SpannableString msp = new SpannableString("鉴定信息真实呈现");
		// Indices 4 to 6, end exclusive, cover the fifth and sixth characters, which are sized to
		// 30 density-independent pixels and recoloured.
		msp.setSpan(new AbsoluteSizeSpan(30, true), 4, 6, 
    				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.rgb(255, 213, 44)), 4, 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(msp);
	}

	@Override
	protected void onStart() {
		super.onStart();
		animation.start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Starts again on every focus change, gained or lost.
		animation.start();
	}

	public void startAnimation() {
		animation.start();

	}

	public void stopAnimations() {
		animation.stop();
	}
}
