/*
 * Plays back the recorded video from the intent's data URI and shows an upload button. The upload
 * target is the text after "URL=" in the EXTRA_URL command, or the whole command when that marker
 * is missing. A click first copies the video into the cache directory, then disables the button
 * and hands the form to UploadVideoTask on a new thread.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 预览 NewRecordVideoActivity 录好的视频，按"上传"把它作为 Filedata (表单里带 UserId) POST 到
 * 网页命令里 "URL=" 之后的地址，服务器回 ResultNumber "0" 时提示上传完毕并关闭
 */
public class PlayVideoActiviy extends Activity implements View.OnClickListener {
	String uploadUrl;
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String command = getIntent().getStringExtra(NewRecordVideoActivity.EXTRA_URL);
		uploadUrl = command != null && command.contains("URL=") ? command.split("URL=")[1] : command;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button upload = new Button(this);
		upload.setText("上传");
		upload.setOnClickListener(this);
		layout.addView(upload);
		videoView = new VideoView(this);
		layout.addView(videoView);
		setContentView(layout);
		videoView.setVideoURI(getIntent().getData());
		videoView.start();
	}

	@Override
	public void onClick(View v) {
		// The copy always uses the same cache file name, so each upload overwrites the file from
		// the one before.
		File video = new File(getCacheDir(), "upload.mp4");
		try (InputStream in = getContentResolver().openInputStream(getIntent().getData());
				OutputStream out = new FileOutputStream(video)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy returns before the button is disabled, so the user can tap again.
			return;
		}
		v.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		// UserId comes from the userName extra, which NewRecordVideoActivity forwarded from its
		// own launching intent.
		params.put("UserId", getIntent().getStringExtra("userName"));
		Map<String, File> files = new HashMap<String, File>();
		files.put("Filedata", video);
		new Thread(new UploadVideoTask(this, params, files)).start();
	}
}
