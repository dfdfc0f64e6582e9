/*
 * Media tests for the chat thread: recording and sending a video, and opening avatars and pictures
 * full size. Each test follows the app's own flow between screens. The thread starts an activity,
 * the test builds it from the captured intent, and where a result is due it passes that result
 * back to the thread by hand. The checks cover what the thread then shows and how the server
 * stored the message.
 */
package com.ralridex.cd99dna.android.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.ralridex.cd99dna.android.chy.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import server.State;
import sz.itguy.wxlikevideo.recorder.VideoRecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends ChatTestBase {

	/** A video recorded in ChatVideoActivity is sent and plays in the thread. */
	@Test
	public void recordSendAndPlayVideo() throws IOException {
		// One back camera is registered so the recording screen can find a camera.
		android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo(); // the phone's back camera
		back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
		Activity detail = openThread(FRIEND);
		detail.findViewById(R.id.chatdetail_iv_video).performClick();
		Intent request = next(detail);
		Activity video = start(screen("ChatVideoActivity"), request);
		// Makes ActivityManager report ChatVideoActivity as the top task.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, screen("ChatVideoActivity"));
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		View button = video.findViewById(R.id.button_start);
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The recorder's output path is read by reflection and the file is written here, because
		// nothing records under Robolectric.
		VideoRecorder recorder = ReflectionHelpers.getField(video, "recorder");
		Files.write(new File(recorder.getFilePath()).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}); // what the camera recorded
		// Released 3000 ms after the press; a hold that long counts as a recording, and the screen
		// finishes with its result.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(video.isFinishing());

		shadowOf(detail).receiveResult(request, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
		// Laid out again on each poll so that the new video row exists as a child before
		// findViewById looks for it.
		waitFor(() -> { layout(thread(detail), 480, 2000); return thread(detail).findViewById(R.id.chat_send_video_playImageView) != null; });
		// Type "5" is how the server stores the video message.
		assertEquals("5", State.str(stored(DEMO, FRIEND).get(0), "Type"));
		View play = thread(detail).findViewById(R.id.chat_send_video_playImageView);
		play.performClick();
		// Tapping play hides the icon while the video plays for the 2 s that start sets up.
		assertEquals(View.GONE, play.getVisibility());
	}

	/** A tapped avatar opens full size (tap closes it); a tapped picture opens the conversation's pictures. */
	@Test
	public void viewAvatarAndConversationPictures() {
		// Two picture messages, itemType 1, so the carousel has two pages to show.
		history(FRIEND, "http://m.imagehost.example/Pictures/main/default.png", 1, "2026-01-01 10:00:01", null);
		history(FRIEND, "http://m.imagehost.example/Pictures/main/demo.png", 1, "2026-01-01 10:00:02", null);
		Activity detail = openThread(FRIEND);
		layout(thread(detail), 480, 2000);
		// Row 1 is the second picture, so the carousel is expected to open on index 1.
		View row = thread(detail).getChildAt(1);
		row.findViewById(R.id.chat_from_icon).performClick();
		Activity avatar = start(screen("PicDetailActivity"), next(detail));
		View photo = avatar.findViewById(R.id.picdetail_iv);
		layout(photo, 480, 800);
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms later at the same point make a tap, which closes the full-size
		// avatar.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240, 400, 0));
		assertTrue(avatar.isFinishing());

		row.findViewById(R.id.chat_from_pic).performClick();
		Activity pictures = start(screen("CarouselPicActivity"), next(detail));
		ViewPager pager = pictures.findViewById(R.id.carouselpic_vp);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}
}
