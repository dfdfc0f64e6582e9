package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Stands in for the device's media scanner and MediaStore provider (authority "media"): a query on
 * images/thumbnails, audio/media or video/media walks the external storage and returns one row per
 * file of that kind, with the projection's columns, or all of them for a null projection (_data is
 * the file's path). Register it with Robolectric.setupContentProvider(MediaProviderStandIn.class,
 * "media"); root is the storage it walks.
 */
public class MediaProviderStandIn extends ContentProvider {
	public File root = Environment.getExternalStorageDirectory();
	private static final String[][] KINDS = { { "images", "jpg jpeg png gif bmp webp" },
			{ "audio", "mp3 wav ogg m4a aac amr flac" }, { "video", "mp4 3gp avi mkv mov webm" } };
	/** The columns of every row: a null projection, as on a device, gets them all. */
	private static final String[] COLUMNS = { "_id", "image_id", "_data", "_display_name", "title", "_size" };

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// Selection, args and sort are never read, unlike MediaStore, which filters and orders its
		// rows by them.
		String exts = null;
		for (String[] kind : KINDS)
			if (uri.getPathSegments().contains(kind[0]))
				exts = " " + kind[1] + " ";
		MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
		if (exts != null)
			add(cursor, root, exts);
		return cursor;
	}

	private static void add(MatrixCursor cursor, File dir, String exts) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			String name = f.getName();
			if (f.isDirectory()) {
				add(cursor, f, exts);
			} else if (exts.contains(" " + name.substring(name.lastIndexOf('.') + 1).toLowerCase() + " ")) {
				MatrixCursor.RowBuilder row = cursor.newRow();
				// Ids here count this cursor's rows from 1, and image_id repeats _id; MediaStore
				// ids are stable, and its image_id names a thumbnail's source image.
				int id = cursor.getCount();
				row.add("_id", id).add("image_id", id).add("_data", f.getPath()).add("_display_name", name)
						.add("title", name.substring(0, Math.max(0, name.lastIndexOf('.')))).add("_size", f.length());
			}
		}
	}

	@Override public boolean onCreate() { return true; }
	@Override public String getType(Uri uri) { return null; }
	@Override public Uri insert(Uri uri, ContentValues values) { return null; }
	@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
	@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
