/*
 * Checks that each left-menu category of IshareActivity (photo, music, video, word, excel) lists
 * exactly the one matching file from a Media folder under StoragePaths.rootDir. It also checks
 * that a list click fires an ACTION_VIEW intent with that category's MIME type, and that the
 * switch toggles between the list and the grid. setUp registers the media provider class under the
 * "media" authority with its root at StoragePaths.rootDir, then writes the files. The test assigns
 * activity and list, then chains show() and opened(), so each show must come before the opened(0)
 * that follows it.
 */
package com.ralridex.cd99dna.android.ishare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.fetch.StoragePaths;
import com.ralridex.cd99dna.android.chy.ishare.activity.IshareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos, music, videos and documents on the storage are listed, in list and grid, and open by MIME type. */
@RunWith(RobolectricTestRunner.class)
public class IshareMediaTest {
	/**
	 * These fields are assigned by the test after the build; show() and opened() read them, so
	 * they must be set before either helper runs.
	 */
	IshareActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		server.StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The provider's root field is pointed at the same storage root the files are written to.
		Robolectric.setupContentProvider(media.MediaProviderStandIn.class, "media").root = StoragePaths.rootDir;
		File dir = new File(StoragePaths.rootDir, "Media");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "cat.png"))) {
			// cat.png holds a real 8x8 PNG encoding, while the other four files hold a single byte
			// each.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (String name : new String[] { "song.mp3", "clip.mp4", "report.doc", "sheet.xls" })
			Files.write(new File(dir, name).toPath(), new byte[] { 1 });
	}

	/** Clicks a left-menu entry and waits for the loader thread's list. */
	void show(int menu, String file) {
		activity.findViewById(menu).performClick();
		// The loop waits until the list holds exactly one row and that row is the expected file.
		// It makes at most 100 rounds of idle plus a 50 ms sleep, then asserts, so a list that
		// never settles fails there.
		for (int i = 0; i < 100 && !(list.getCount() == 1 && IshareBrowseTest.names(list).contains(file)); i++) {
			ShadowLooper.idleMainLooper();
			try { Thread.sleep(50); } catch (InterruptedException e) { }
		}
		assertEquals(List.of(file), IshareBrowseTest.names(list));
	}

	/**
	 * Clicks the row and returns the MIME type of the recorded ACTION_VIEW intent, whose data must
	 * be a URI whose path ends in its last segment.
	 */
	String opened(int position) {
		list.performItemClick(null, position, 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().getPath().endsWith(view.getData().getLastPathSegment()));
		return view.getType();
	}

	@Test
	public void listsEachKindAndOpensItWithItsType() {
		activity = Robolectric.buildActivity(IshareActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		list = activity.findViewById(R.id.ishare_phone_listView);

		show(R.id.photo_btnLL, "cat.png");
		assertEquals("image/*", opened(0));
		// The first switch click shows the grid and hides the list; the second click restores the
		// list.
		activity.findViewById(R.id.ishare_switchTV).performClick();
		GridView grid = activity.findViewById(R.id.ishare_phone_gridView);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// The grid's adapter holds the same single photo as the list.
		assertEquals(1, grid.getAdapter().getCount());
		activity.findViewById(R.id.ishare_switchTV).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());

		show(R.id.music_btnLL, "song.mp3");
		assertEquals("audio/*", opened(0));
		show(R.id.video_btnLL, "clip.mp4");
		assertEquals("video/*", opened(0));
		show(R.id.word_btnLL, "report.doc");
		assertEquals("application/msword", opened(0));
		activity.findViewById(R.id.ishare_switchTV).performClick();
		// The grid found during the photo step is reused; its cell for report.doc is rendered
		// straight from the adapter.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("report.doc", ((TextView) cell.findViewById(R.id.gridview_item_filenameTV)).getText().toString());
		// The word category draws its grid icon from the word drawable, which is checked through
		// the resource id the background came from.
		assertEquals(R.drawable.ic_ishare_grids_word, shadowOf(cell.findViewById(R.id.gridview_item_iconIV).getBackground()).getCreatedFromResId());
		// The view is switched back to the list before the last category, because show() polls the
		// list.
		activity.findViewById(R.id.ishare_switchTV).performClick();
		show(R.id.excel_btnLL, "sheet.xls");
	}
}
