/*
 * Static helpers: two methods start background threads that fetch a URL into a local file, and
 * readStream reads a stream line by line into one string.
 */
package com.ralridex.cd99dna.android.chy.xml.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DownloadUtil {

	/**
	 * Returns at once; the download and any failure happen on the new ImageDownloadThread.
	 */
	public static void downloadImage(String srcPath, File localPath,
			String photoName) {
		new ImageDownloadThread(srcPath, localPath, photoName).start();
	}

	// 将InputStream转换成字符串类型; a read that fails midway throws, so no partial text is returned
	public static String readStream(InputStream is) throws IOException {
		String line = "";
		StringBuffer total = new StringBuffer();

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				// readLine drops line endings, so each line gets one newline: "a\r\nb" becomes
				// "a\nb\n".
				total.append(line).append('\n');
			}
		} catch (Exception e) {
			System.out.println("异常");
			throw e;
		}
		return total.toString();
	}

	public static void downloadXml(String srcPath, String localPath) {
		new XmlDownloadThread(srcPath, localPath).start();
	}
}
