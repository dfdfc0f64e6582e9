/*
 * Drives IshareActivity under Robolectric against a small tree on StoragePaths.rootDir: setUp
 * writes a Letters folder holding one file, plus notes.txt at the top. Each test builds the
 * activity, idles the main looper so posted list updates land, and then reads the rows back
 * through names(). The tests cover stepping into a folder and back up, the toast shown when
 * storage is unmounted, and the bottom bar's refresh, document search and settings buttons.
 */
package com.ralridex.cd99dna.android.ishare;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.fetch.StoragePaths;
import com.ralridex.cd99dna.android.chy.ishare.activity.IshareActivity;
import com.ralridex.cd99dna.android.chy.ishare.activity.IshareSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's file browser lists the storage root, opens a subfolder and goes back up. */
@RunWith(RobolectricTestRunner.class)
public class IshareBrowseTest {
	@Before
	public void setUp() throws Exception {
		server.StubServer.start();
		// The mounted state is set before any activity is built;
		// withoutStorageTheCategoriesOnlyWarn overrides it to unmounted before building its own
		// activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = StoragePaths.rootDir;
		new File(root, "Letters").mkdirs();
		// Letters holds exactly one file, so after entering it the list must equal [a.txt] and
		// nothing else.
		Files.write(new File(root, "Letters/a.txt").toPath(), new byte[] { 1 });
		Files.write(new File(root, "notes.txt").toPath(), "hi".getBytes());
	}

	/**
	 * Each row is rendered through adapter.getView with no recycled view, and the filename
	 * TextView is read, so the result follows the adapter's data and order rather than what is
	 * laid out on screen; IshareMediaTest reuses this helper.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.listview_item_filenameTV)).getText().toString());
		return names;
	}

	@Test
	public void browsesIntoAFolderAndBackUp() {
		IshareActivity activity = Robolectric.buildActivity(IshareActivity.class).setup().get();
		// Idling runs the work the activity posted to the main thread, so the list is filled
		// before it is read.
		ShadowLooper.idleMainLooper();
		ListView list = activity.findViewById(R.id.ishare_phone_listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		List<String> root = names(list);
		// contains is used rather than equality because the root may hold other entries, such as
		// the Media folder that IshareMediaTest writes into the same root.
		assertEquals(true, root.contains("Letters") && root.contains("notes.txt"));

		// The position comes from names(), so the click lands on the adapter row that shows
		// Letters.
		list.performItemClick(null, root.indexOf("Letters"), 0);
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("a.txt"), names(list));

		// Going up must restore the root exactly, in the same order as the snapshot taken before
		// entering Letters.
		activity.findViewById(R.id.ishare_lastLevelLL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(root, names(list));
		activity.findViewById(R.id.ishare_lastLevelLL).performClick(); // the root has no level above it here
		ShadowLooper.idleMainLooper();
		assertEquals(root, names(list));
	}

	@Test
	public void withoutStorageTheCategoriesOnlyWarn() {
		// Unmounting before the build means the activity starts with no storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		IshareActivity activity = Robolectric.buildActivity(IshareActivity.class).setup().get();
		activity.findViewById(R.id.word_btnLL).performClick();
		activity.findViewById(R.id.ishare_switchTV).performClick();
		// Only the latest toast is read, so this checks that the second click, on the view switch,
		// also warned.
		assertEquals("未发现sdcard", ShadowToast.getTextOfLatestToast());
	}

	/** The bottom bar refreshes the folder, searches the storage for documents and opens the settings. */
	@Test
	public void bottomBarRefreshesSearchesAndOpensSettings() throws Exception {
		IshareActivity activity = Robolectric.buildActivity(IshareActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = activity.findViewById(R.id.ishare_phone_listView);
		list.performItemClick(null, names(list).indexOf("Letters"), 0);
		ShadowLooper.idleMainLooper();
		// plan.doc is written after the folder is listed, so only the refresh below can bring it
		// into the list.
		File plan = new File(StoragePaths.rootDir, "Letters/plan.doc");
		Files.write(plan.toPath(), new byte[] { 1 });
		try {
			activity.findViewById(R.id.ishare_refreshLL).performClick();
			ShadowLooper.idleMainLooper();
			// The names are sorted because the adapter's order is not what is tested here.
			assertEquals(List.of("a.txt", "plan.doc"), names(list).stream().sorted().toList());

			activity.findViewById(R.id.ishare_searchLL).performClick();
			// The search finishes off the main thread. The loop polls up to 100 times with 50 ms
			// sleeps (about 5 s), idling the looper each round, until a.txt drops out of the list.
			for (int i = 0; i < 100 && names(list).contains("a.txt"); i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			// Every row must end in .doc and plan.doc must be among them, so the search may also
			// return .doc files from elsewhere under the root.
			assertTrue(names(list).contains("plan.doc") && names(list).stream().allMatch(n -> n.endsWith(".doc")));
		} finally {
			plan.delete(); // the storage root stays for the other tests of this JVM
		}

		activity.findViewById(R.id.ishare_settingsLL).performClick();
		// The shadow only records the started intent, so the settings screen is never actually
		// created.
		assertEquals(IshareSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
