/*
 * Gathers files into display rows for the share screens and posts them to a Handler. Video and
 * audio come from MediaStore queries, images from a thumbnail cursor with scaled bitmaps, a single
 * folder from listFiles, and documents from recursive walks of the storage root, either posted per
 * match by searchFiles or all at once by FileScanThread. Each row's icon follows the list or grid
 * mode, and the message code is paired with that mode so the receiver can pick the view. The
 * image, folder and per-match searches poll a flag and stop without posting once it drops.
 */
package com.ralridex.cd99dna.android.chy.ishare.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.fetch.StoragePaths;
import com.ralridex.cd99dna.android.chy.ishare.activity.IshareActivity;
import com.ralridex.cd99dna.android.chy.ishare.media2.FileTypes;
import com.ralridex.cd99dna.android.chy.ishare.media2.ThumbnailHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds rows as maps with keys "image", "filePath" and "fileName", and posts them to handler
 * under the paired list/grid codes it expects. scanDocuments starts a full document walk on a
 * separate thread.
 */
public class MediaLoader{
	Context context;
	Handler handler;
	Resources r;
	/**
	 * Created unstarted so scanDocuments can call isAlive on it; scanDocuments replaces a finished
	 * thread because a Thread can only be started once.
	 */
	FileScanThread scanner;
	/**
	 * Filled by loadImages with each cursor row's image _ID, indexed by cursor position, so
	 * entries for rows whose bitmap failed to load have no matching item.
	 */
	private int[] thumbnailIds;

	/**
	 * Filled only by FileScanThread; scanDocuments swaps in new lists before each walk so results
	 * do not carry over.
	 */
	ArrayList<HashMap<String, Object>> wordFiles = new ArrayList<HashMap<String,Object>>();//word文件集合
	ArrayList<HashMap<String, Object>> excelFiles = new ArrayList<HashMap<String,Object>>();//excel文件集合
	ArrayList<HashMap<String, Object>> pdfFiles = new ArrayList<HashMap<String,Object>>();//pdf文件集合

	public MediaLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		r = this.context.getResources();
		//搜索文件的线程，选中word/excel/pdf时才开启
		scanner = new FileScanThread();
	}

	/**
	 * 获取视频文件
	 * @param type
	 */
	public void loadVideos(String type) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		String[] columns = new String[] { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.ALBUM,
				MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DATA, };
		// Rows are sorted by title; a null cursor or an empty result leads to the empty codes 0 or
		// 1 instead of a result.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Video.Media.TITLE);

		if (cursor != null && cursor.moveToFirst()) {
			Message message = Message.obtain();
			// Each row becomes a map with an integer icon id, the DATA path and the last path
			// segment as its name, e.g. /sdcard/DCIM/a.mp4 gives a.mp4.
			for (int i = 0; i < cursor.getCount(); i++) {
				 HashMap<String, Object> map = new HashMap<String, Object>();
				 cursor.moveToPosition(i);
				 String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				 String fileName = new File(path).getName();
				 if (type.equals("list")) {
					 map.put("image", R.drawable.ic_ishare_list_video);
				 } else if (type.equals("grid")) {
					 map.put("image", R.drawable.ic_ishare_grids_video);
				 }
				 map.put("filePath", path);
				 map.put("fileName", fileName);
				 items.add(map);
			}
			message.obj = items;
			// Codes 64 and 65 mark video results; a mode other than "list" or "grid" leaves what
			// at 0, which the receiver reads as nothing found.
			if (type.equals("list")) {
				message.what = 64;
			} else if (type.equals("grid")) {
				message.what = 65;
			}
			handler.sendMessage(message);

            try{
                     cursor.close();
            }catch(Exception e){}
		} else {
			if (cursor != null) cursor.close();
			if (type.equals("list")) {
				handler.sendEmptyMessage(0);
			} else if (type.equals("grid")) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * 获取音频文件
	 * @param type
	 */
	public void loadAudio(String type) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		String[] columns = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.MIME_TYPE,
				MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA, };
		// Same flow as loadVideos, but ordered by TITLE_KEY and posted under 48 or 49.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Audio.Media.TITLE_KEY);

		if (cursor != null && cursor.moveToFirst()) {
			Message message = Message.obtain();
			for (int i = 0; i < cursor.getCount(); i++) {

				HashMap<String, Object> map = new HashMap<String, Object>();
				cursor.moveToPosition(i);
				String path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				String fileName = new File(path).getName();
				if (type.equals("list")) {
					map.put("image", R.drawable.ic_ishare_list_music);
				} else if (type.equals("grid")) {
					map.put("image", R.drawable.ic_ishare_grids_music);
				}
				map.put("filePath", path);
				map.put("fileName", fileName);
				items.add(map);
			}

			message.obj = items;
			if (type.equals("list")) {
				message.what = 48;
			} else if (type.equals("grid")) {
				message.what = 49;
			}
			handler.sendMessage(message);

            try{
                     cursor.close();
            }catch(Exception e){}
		} else {
			if (cursor != null) cursor.close();
			if (type.equals("list")) {
				handler.sendEmptyMessage(0);
			} else if (type.equals("grid")) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * 获取图片文件
	 * @param type
	 */
	public void loadImages(String type) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// The context must be an Activity, since queryThumbnails takes one.
		Cursor cursor = ThumbnailHelper
				.queryThumbnails((Activity) context);
		if (cursor != null && cursor.moveToFirst()) {
			thumbnailIds = new int[cursor.getCount()];
			Message message = Message.obtain();
			for (int i = 0; i < cursor.getCount(); i++) {
				// Polled once per row: if the image category is unchecked, the scan stops at once
				// and posts nothing.
				if (IshareActivity.categoryChecked[1] == false) {
					items.clear();
					return;
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				cursor.moveToPosition(i);
				String path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				String fileName = new File(path).getName();
				thumbnailIds[i] = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

				// Rows whose bitmap cannot be decoded at 100 by 100 are dropped, so items may be
				// shorter than the cursor; here image holds a Drawable rather than a resource id.
				Bitmap b = ThumbnailHelper.loadScaledBitmap(path, 100, 100);
				if (b != null) {
					map.put("image", toDrawable(b));
					map.put("filePath", path);
					map.put("fileName", fileName);
					items.add(map);
				}
			}
			message.obj = items;
			if (type.equals("list")) {
				message.what = 32;
			} else if (type.equals("grid")) {
				message.what = 33;
			}
			handler.sendMessage(message);

            try{
                if (Integer.parseInt(Build.VERSION.SDK) < 14)
                     cursor.close();
            }catch(Exception e){}
		} else {
			if (type.equals("list")) {
				handler.sendEmptyMessage(0);
			} else if (type.equals("grid")) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * 其他文件扫描搜索
	 * @param dir
	 * @param type
	 * @return
	 */
	public boolean scanDirectory(String dir, String type) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// Returns true only when the folder lists no entries or cannot be listed, and false
		// otherwise, including after a normal post; an empty dir string returns false with nothing
		// posted.
		if (dir == null || dir.length() == 0) {
			return false;
		}

		final File directory = new File(dir);
		if (directory.isDirectory() == false) {
		}

		final File[] files = directory.listFiles();
		if (files == null || files.length == 0) {
			return true;
		}

		Message message = Message.obtain();
		for (final File f : files) {
			// Polled per entry: unchecking the folder category aborts the scan with nothing
			// posted.
			if (IshareActivity.categoryChecked[0] == false) {
				items.clear();
				return false;
			}
			final String name = f.getName();
			// Text after the last dot, or the whole name when there is none, e.g. "a.tar.gz" gives
			// "gz" and "README" gives "README".
			final String ext = name.substring(name.lastIndexOf(".") + 1);
			final int codeType = FileTypes.typeOf(ext, f);

			HashMap<String, Object> map = new HashMap<String, Object>();

			if (type.equals("list")) {
				if (f.isDirectory()) {
					// Folders whose names start with a dot are left out, while files are kept
					// whatever their name.
					if(!f.getName().startsWith(".")){
						map.put("fileName", "" + f.getName().replace("/", ""));
						map.put("image", R.drawable.ic_ishare_list_fold);
						map.put("filePath", f.getPath());
						items.add(map);
					}
				} else {
					final int icon = MediaLoader.listIconFor(codeType);
					map.put("fileName", f.getName());
					map.put("image", icon);
					map.put("filePath", f.getPath());
					items.add(map);
				}
				// Set inside the loop; a mode other than list or grid adds no rows and leaves code
				// 0.
				message.what = 16;
			} else if (type.equals("grid")) {
				if (f.isDirectory()) {
					if(!f.getName().startsWith(".")){
						map.put("fileName", f.getName().replace("/", ""));
						map.put("image", R.drawable.ic_ishare_grids_fold);
						map.put("filePath", f.getPath());
						items.add(map);
					}
				} else {
					final int icon = MediaLoader.gridIconFor(codeType);
					map.put("fileName", f.getName());
					map.put("image", icon);
					map.put("filePath", f.getPath());
					items.add(map);
				}
				message.what = 17;
			}
		}
		// One message carries the whole list once every entry is in it.
		message.obj = items;
		handler.sendMessage(message);
		return false;
	}

	/** Starts a new walk of the whole storage for word, excel and pdf files; posts code 80 when done. */
	public void scanDocuments() {
		// A walk already in progress is left running, and this call does nothing.
		if (scanner.isAlive()) return;
		wordFiles = new ArrayList<HashMap<String, Object>>();
		excelFiles = new ArrayList<HashMap<String, Object>>();
		pdfFiles = new ArrayList<HashMap<String, Object>>();
		scanner = new FileScanThread();
		scanner.start();
	}

	/**
	 * Cleared through setRunning to stop searchFiles at the next entry it visits; it is not reset
	 * when a new search starts.
	 */
	public boolean running = true;
	public void setRunning(boolean run) {
		this.running = run;
	}
	
	//在目录中递归查找指定后缀类型文件:type 显示方式
	public void searchFiles(File dir, String suffix, String type) {
		// Starts with an empty accumulator that the recursion shares, so matches from all
		// subfolders build one list.
		searchFiles(dir, suffix, type, new ArrayList<HashMap<String, Object>>());
	}

	private void searchFiles(File dir, String suffix, String type, ArrayList<HashMap<String, Object>> items) {
		// SuffixFilter keeps directories too, so the loop can recurse into them while only
		// matching files are reported.
		final File[] files = dir.listFiles(new SuffixFilter(suffix));
		if (files != null && files.length > 0) {
			for (final File f : files) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (!running) {
					return;
				}
				if (f.isFile()) {
					String name = f.getName().replace("/", "");
					
					if (type.equals("list")) {
						map.put("filePath", f.getPath());
						map.put("image", MediaLoader.listIconFor(FileTypes.typeOf(suffix, f)));
						map.put("fileName", name);
						
					}else if(type.equals("grid")){
						map.put("filePath", f.getPath());
						map.put("image", MediaLoader.gridIconFor(FileTypes.typeOf(suffix, f)));
						map.put("fileName", name);
					}
					items.add(map);
					
					Message message = Message.obtain();
					
					if (type.equals("list")) {
						message.what=80;
					}
					else if (type.equals("grid")) {
						message.what = 81;
					}
					// Each match posts a copy of the list so far, because the walk keeps adding to
					// items while the receiver shows earlier messages; after a full walk the last
					// message holds every match.
					message.obj=new ArrayList<HashMap<String, Object>>(items);
					handler.sendMessage(message);
					
				} else {
					// Skips hidden folders: a path containing "/." is not entered, e.g.
					// /sdcard/.thumbnails and everything below it.
					if (f.isDirectory() && f.getPath().indexOf("/.") == -1 && !f.getPath().startsWith(".")) {
						searchFiles(f, suffix, type, items);
					}
				}
			}
			System.out.println("qqqqqqqqqqqqqqq");
			
		}
	}

	//按后缀过滤文件，目录始终保留
	public class SuffixFilter implements FileFilter {
		
		String suffix;

		SuffixFilter(String suffix) {
			this.suffix = suffix;
		}

		public boolean accept(File f) {
			// Compares the lowercased full path, so suffix must be lowercase: "doc" matches
			// Report.DOC but not report.docx.
			if (f.isDirectory() || f.getPath().toLowerCase().endsWith(suffix)) {
				return true;
			}
			return false;
		}
	}

	private static Drawable toDrawable(Bitmap b) {
		return new BitmapDrawable(b);
	}

	/**
	 * Maps a type code from FileTypes.typeOf to a list icon id: 1 is the folder icon and 12 to 14
	 * are the word, excel and pdf icons, while any code outside 1 to 14 returns 0.
	 */
	public static int listIconFor(int type) {
		int id = 0;

		switch (type) {
		case 1: {
			id = R.drawable.ic_ishare_list_fold;
			break;
		}
		case 2: {
			id = R.drawable.ic_ishare_list_txt;
			break;
		}
		case 3: {
			id = R.drawable.ic_ishare_list_html;
			break;
		}
		case 4: {
			id = R.drawable.ic_ishare_list_video;
			break;
		}
		case 5: {
			id = R.drawable.ic_ishare_list_music;
			break;
		}
		case 6: {
			id = R.drawable.ic_ishare_list_photo;
			break;
		}
		case 7: {
			id = R.drawable.ic_ishare_list_apk;
			break;
		}
		case 8: {
			id = R.drawable.ic_ishare_list_zip;
			break;
		}
		case 9: {
			id = R.drawable.ic_ishare_list_other;
			break;
		}
		case 10: {
			id = R.drawable.ic_ishare_list_rar;
			break;
		}
		case 11: {
			id = R.drawable.ic_ishare_list_ppt;
			break;
		}
		case 12: {
			id = R.drawable.ic_ishare_list_word;
			break;
		}
		case 13: {
			id = R.drawable.ic_ishare_list_excel;
			break;
		}
		case 14: {
			id = R.drawable.ic_ishare_list_pdf;
			break;
		}

		default:
			break;
		}
		return id;
	}

	/**
	 * Same code mapping as listIconFor, returning the grid-sized icons.
	 */
	public static int gridIconFor(int type) {
		int id = 0;

		switch (type) {
		case 1: {
			id = R.drawable.ic_ishare_grids_fold;
			break;
		}
		case 2: {
			id = R.drawable.ic_ishare_grids_txt;
			break;
		}
		case 3: {
			id = R.drawable.ic_ishare_grids_html;
			break;
		}
		case 4: {
			id = R.drawable.ic_ishare_grids_video;
			break;
		}
		case 5: {
			id = R.drawable.ic_ishare_grids_music;
			break;
		}
		case 6: {
			id = R.drawable.ic_ishare_grids_photo;
			break;
		}
		case 7: {
			id = R.drawable.ic_ishare_grids_apk;
			break;
		}
		case 8: {
			id = R.drawable.ic_ishare_grids_zip;
			break;
		}
		case 9: {
			id = R.drawable.ic_ishare_grids_other;
			break;
		}
		case 10: {
			id = R.drawable.ic_ishare_grids_rar;
			break;
		}
		case 11: {
			id = R.drawable.ic_ishare_grids_ppt;
			break;
		}
		case 12: {
			id = R.drawable.ic_ishare_grids_word;
			break;
		}
		case 13: {
			id = R.drawable.ic_ishare_grids_excel;
			break;
		}
		case 14: {
			id = R.drawable.ic_ishare_grids_pdf;
			break;
		}

		default:
			break;
		}
		return id;
	}
	
	/*
	 * 文件搜索线程
	 */
	public class FileScanThread extends Thread{
		@Override
		public void run() {
			// The walk finishes before anything is posted, so the receiver gets a single code 80
			// message with a complete list.
			collectDocuments(StoragePaths.rootDir);
			Message wordMsg = Message.obtain(handler, 80);
			// The list of the category selected in the left menu: excel, pdf, otherwise word.
			wordMsg.obj = IshareActivity.categoryChecked[5] ? excelFiles : IshareActivity.categoryChecked[6] ? pdfFiles : wordFiles;
			handler.sendMessage(wordMsg);
		}
		/**
		 * 搜索所有document文件
		 *@param dir
		 */
		private void collectDocuments(File dir) {
			// Recursion follows the same hidden-folder rule as searchFiles but has no stop check,
			// so a walk runs to the end once started.
			final File[] files = dir.listFiles();
			if (files != null ) {
				for (File f : files) {
					//map集合储存文件名,路径信息
					HashMap<String, Object> map = new HashMap<String, Object>();
					if (f.isDirectory()&&f.getPath().indexOf("/.")==-1&&!f.getPath().startsWith(".")) {
						collectDocuments(f);
					} else {
						// Lowercased text after the last dot, e.g. "Plan.DOCX" gives "docx"; names
						// without a dot use the whole name.
						String extension = f.getName().substring(f.getName().lastIndexOf(".") + 1, f.getName().length()).toLowerCase();
						//检索制定后缀文件
						int type = FileTypes.typeOf(extension, f);
						map.put("fileName", f.getName());
						map.put("filePath", f.getPath());
						map.put("image", MediaLoader.listIconFor(type));
						// Only type codes 12, 13 and 14 are kept, each in its own list, and every
						// other file is dropped.
						if(type==12){
							wordFiles.add(map);
						}else if (type==13) {
							excelFiles.add(map);
						}else if (type==14) {
							pdfFiles.add(map);
						}
						
					}
				}
			}
		}

	}
}
