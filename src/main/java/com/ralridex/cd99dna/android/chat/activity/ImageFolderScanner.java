/*
 * Scans the media store for JPEG and PNG images in ascending modification order and builds one
 * ImageFloder per parent directory, recording the first image met there and the directory's image
 * count. It appends each folder to the activity's folders list, adds its count to picCount and
 * keeps the folder with the most images as currentDir. When the scan ends, it sends message 0x110
 * to the activity's handler.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ralridex.cd99dna.android.chy.entity.ImageFloder;

import java.io.File;

class ImageFolderScanner implements Runnable {
    final MultiPicActivity activity;

    ImageFolderScanner(MultiPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = activity.getContentResolver();
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        Log.e("TAG", mCursor.getCount() + "");
        Log.e("MainActivity", mCursor.getCount() + "");
        String firstImage = null;
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (firstImage == null) {
                firstImage = path;
            }
            File parentFile = new File(path).getParentFile();
            // A path with no parent directory, such as a bare file name, is skipped.
            if (parentFile == null) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();
            ImageFloder imageFloder;
            // Each directory is handled once, at the first image row met in it; later rows from
            // the same directory are skipped through seenPaths.
            if (activity.seenPaths.contains(dirPath)) {
                continue;
            } else {
                activity.seenPaths.add(dirPath);
                imageFloder = new ImageFloder();
                imageFloder.setDir(dirPath);
                imageFloder.setFirstImagePath(path);
            }

            String[] list = parentFile.list();
            // list() returns null when the directory can't be read; such a folder is skipped but
            // stays in seenPaths, so it is not retried.
            if (list == null) {
                continue;
            }
            // The count comes from the directory listing filtered by ImageFileFilter, not from the
            // media store rows.
            int picCount = parentFile.list(new ImageFileFilter(this)).length;
            activity.picCount = activity.picCount + picCount;
            imageFloder.setCount(picCount);
            activity.folders.add(imageFloder);

            // Strict greater-than keeps the earlier folder on ties; for example, counts 5, 8 and 8
            // leave currentDir at the first 8-image folder.
            if (picCount > activity.selectedCount) {
                activity.selectedCount = picCount;
                activity.currentDir = parentFile;
            }
        }
        mCursor.close();
        // seenPaths is cleared once the scan ends, so it must be set to a new set before any later
        // run.
        activity.seenPaths = null;
        activity.handler.sendEmptyMessage(0x110);
    }
}
