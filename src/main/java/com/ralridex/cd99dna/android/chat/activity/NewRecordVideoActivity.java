/*
 * Shows a single record button. A tap hands recording to the system camera through
 * ACTION_VIDEO_CAPTURE and plays a one-second horizontal scale pulse on the button. A successful
 * result passes the video's content URI and this activity's own extras on to PlayVideoActiviy.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

/**
 * 网页命令 phone://getVideo 打开的录像页：按录制键由系统相机录一段视频(录制键在录制期间一直缩放)，
 * 录好后交给 PlayVideoActiviy 预览并上传到命令里 "URL=" 之后的地址
 */
public class NewRecordVideoActivity extends Activity implements View.OnClickListener {
	/**
	 * Key under which the launching intent carries the command text; PlayVideoActiviy reads it
	 * back after the extras are copied across.
	 */
	public static final String EXTRA_URL = "EXTRA_URL";
	static final int requestRecord = 1;
	Button recordButton;
	/**
	 * Set true on a tap and false when any result arrives; the animator listener is given this
	 * activity, so the flag is state shared with it.
	 */
	boolean animating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordButton = new Button(this);
		recordButton.setText("录制");
		recordButton.setOnClickListener(this);
		setContentView(recordButton);
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestRecord);
		animating = true;
		startAnimation();
	}

	void startAnimation() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(recordButton, "scaleX", 1.0f, 0.8f, 1.0f).setDuration(1000);
		animator.addListener(new RecordAnimatorListener(this));
		animator.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The flag is cleared for every result, a cancelled recording included, but the activity
		// only closes once a usable video URI has come back.
		animating = false;
		if (requestCode == requestRecord && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Intent play = new Intent(this, PlayVideoActiviy.class);
			play.setData(data.getData());
			// Copying the launching intent's extras forwards EXTRA_URL and every other extra to
			// the player screen unchanged.
			play.putExtras(getIntent());
			startActivity(play);
			finish();
		}
	}
}
