/*
 * Sending tests for the chat thread: text, voice and pictures. Each test opens the thread, drives
 * the input views and waits until the send reaches the server. It then checks both the row State
 * stores (its Type and Content) and the row the thread shows. Picker results are handed back to
 * the thread by hand, and recordings are faked by writing into the file whose path the app chose.
 */
package com.ralridex.cd99dna.android.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.PictureAdapter;
import com.ralridex.cd99dna.android.chy.util.TimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import server.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SendTest extends ChatTestBase {

	/**
	 * Fills the send box and presses send; the app clears the box once it takes the text.
	 */
	private static void type(Activity a, String text) {
		((EditText) a.findViewById(R.id.chatdetail_edittext_send)).setText(text);
		a.findViewById(R.id.chatdetail_btn_send).performClick();
	}

	private static void layout(Activity a) {
		// 4000 px high so that rows further down, such as several pictures, also get laid out.
		layout(thread(a), 480, 4000);
	}

	/** A text to a friend is stored by the server and shown; to a non-friend the tip row shows. */
	@Test
	public void sendTextAndNotFriendsTip() {
		Activity detail = openThread(FRIEND);
		type(detail, "晚上见");
		EditText input = detail.findViewById(R.id.chatdetail_edittext_send);
		// The cleared box marks the send as handled.
		waitFor(() -> input.getText().length() == 0);
		assertEquals("晚上见", State.str(stored(DEMO, FRIEND).get(0), "Content"));
		layout(detail);
		assertTrue(texts(thread(detail)).contains("晚上见"));

		Activity other = openThread(stranger("tom"));
		type(other, "你好");
		// tom is not a friend: the thread gains one row, the tip, and nothing reaches the server.
		waitFor(() -> thread(other).getAdapter().getItemCount() == 1);
		layout(other);
		assertTrue(texts(thread(other)).contains("你们还不是朋友，单击此处重新添加好友"));
		assertTrue(stored(DEMO, "u-tom").isEmpty());
	}

	private static MotionEvent touch(int action, float y) {
		// Both event times are "now"; the tests control how long a press is held with real sleeps
		// between events.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
	}

	/** Hold to record, release to send; a too-short or slid-away clip is not sent; the sent clip plays. */
	@Test
	public void sendVoiceAndPlayIt() throws IOException {
		Activity detail = openThread(FRIEND);
		detail.findViewById(R.id.chatdetail_iv_PopUp).performClick();
		View button = detail.findViewById(R.id.chatdetail_container_btn);
		// Given bounds so its touch handling can tell a finger on the button (y 30) from one slid
		// above it (y -200).
		button.layout(0, 0, 300, 60);
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30));
		// Released right after the press: too short, so no clip is sent.
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30));
		assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30));
		sleep(1100);
		// Held over a second, but moved 200 px above the button before release, so the clip is
		// dropped.
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -200));
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -200));

		sleep(1100); // a new clip gets its own file
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30));
		// The path is read by reflection and written here, because nothing records under
		// Robolectric; the 9 bytes are checked on the server below.
		String clip = ReflectionHelpers.getField(button, "filePath");
		Files.write(new File(clip).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3}); // what the microphone recorded
		sleep(1100);
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30));
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30));
		waitFor(() -> { layout(detail); return thread(detail).findViewById(R.id.chat_voice_send_anim) != null; });
		// Only this third clip reached the server.
		assertEquals(1, stored(DEMO, FRIEND).size());
		JsonObject sent = stored(DEMO, FRIEND).get(0);
		assertEquals("2", State.str(sent, "Type"));
		// Content holds the file's URL; removing the host gives the path State keeps it under, and
		// the file's 9 bytes match those written above.
		assertEquals(9, State.file(State.str(sent, "Content").replace("http://m.chat.example", "")).bytes.length);

		View anim = thread(detail).findViewById(R.id.chat_voice_send_anim);
		anim.performClick();
		// Tapping the clip starts the play animation.
		assertTrue(((android.graphics.drawable.AnimationDrawable) anim.getBackground()).isRunning());
	}

	private static String picture(File dir, String name) throws IOException {
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A real 40x30 PNG, so the picker sees an actual picture.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	/** Pictures picked in MultiPicActivity (largest folder first, pictures only, folder switch, at most 6) are sent. */
	@Test
	public void sendPicturesPickedFromFolders() throws IOException {
		// Two folders: Camera with 2 pictures, and Shots with 7 pictures plus a text file.
		File root = app.getExternalFilesDir(null), camera = new File(root, "DCIM/Camera"), shots = new File(root, "Shots");
		picture(camera, "a.png");
		picture(camera, "b.png");
		for (int i = 1; i <= 7; i++) picture(shots, "s" + i + ".png");
		Files.write(new File(shots, "readme.txt").toPath(), "not a picture".getBytes());
		// The provider is registered for the media authority and lists files under root.
		Robolectric.setupContentProvider(media.MediaProviderStandIn.class, "media").root = root;
		// selectedPictures is static, so a selection left by an earlier test would otherwise carry
		// over.
		PictureAdapter.selectedPictures.clear();
		Activity detail = openThread(FRIEND);
		detail.findViewById(R.id.chatdetail_iv_pic).performClick();
		Intent request = next(detail);
		Activity pick = start(screen("MultiPicActivity"), request);
		GridView grid = pick.findViewById(R.id.id_gridView);
		waitFor(() -> grid.getAdapter() != null);
		// Shots, the largest folder, opens first with its 7 pictures; the text file is not
		// counted.
		assertEquals(7, grid.getAdapter().getCount());
		layout(grid, 480, 4000);
		// Tapping all 7 selects 6, and the seventh is refused with the toast.
		for (int i = 0; i < 7; i++) grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();
		assertEquals("最多选择6张照片", ShadowToast.getTextOfLatestToast());
		// Tapping items 1 to 5 again deselects them, leaving only item 0 selected.
		for (int i = 1; i < 6; i++) grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();

		pick.findViewById(R.id.id_bottom_ly).performClick();
		// The folder popup is a private field, read by reflection.
		android.widget.PopupWindow popup = ReflectionHelpers.getField(pick, "folderPopup");
		ListView folders = popup.getContentView().findViewById(R.id.id_list_dir);
		int cameraRow = 0;
		while (!folders.getAdapter().getItem(cameraRow).toString().startsWith("Camera")) cameraRow++;
		folders.performItemClick(null, cameraRow, cameraRow);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Camera", ((TextView) pick.findViewById(R.id.id_choose_dir)).getText().toString());
		layout(grid, 480, 4000);
		// The selection survives the folder switch: one picture from Shots plus this one makes the
		// two sent below.
		grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();

		pick.findViewById(R.id.topview_btn_upload).performClick();
		shadowOf(detail).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		waitFor(() -> stored(DEMO, FRIEND).size() == 2);
		waitFor(() -> { layout(detail); return thread(detail).findViewById(R.id.chat_send_pic) != null; });
		// Type "3" is how the server stores a picture.
		assertEquals("3", State.str(stored(DEMO, FRIEND).get(0), "Type"));
	}
}
