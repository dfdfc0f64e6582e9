/*
 * Ties a MediaPlayer to attachment: setDataSource creates or resets it and remembers the path,
 * detaching releases it, and reattaching rebuilds it from the stored path.
 */
package com.ralridex.cd99dna.android.chy.video.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.IOException;

/**
 * 聊天视频项的视频视图: 一个 TextureView, 持有自己的 MediaPlayer.
 */
public class ScalableVideoView extends TextureView {

	private MediaPlayer mediaPlayer;

	private String dataSourcePath;

	public ScalableVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataSource(String path) throws IOException {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			// reset returns the existing player to its idle state so it accepts a new data source.
			mediaPlayer.reset();
		}
		mediaPlayer.setDataSource(path);
		dataSourcePath = path;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mediaPlayer == null && dataSourcePath != null) {
			try {
				// An IOException here is dropped, leaving the view with no player.
				setDataSource(dataSourcePath);
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
