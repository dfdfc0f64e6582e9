package sz.itguy.util;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the WxLikeVideo recorder library's FileUtils (sz.itguy.util): file deletion and
 * the external storage check, done by java.io and Android's Environment.
 */
public class FileUtils {
	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
