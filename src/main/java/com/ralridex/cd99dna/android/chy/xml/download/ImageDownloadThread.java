/*
 * Downloads one URL with an HTTP GET on its own thread and writes the response body to fileName
 * inside targetDir, creating the directory first when it does not exist. A non-2xx status or any
 * IO error is printed, and the thread then ends.
 */
package com.ralridex.cd99dna.android.chy.xml.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ImageDownloadThread extends Thread {
	final String url;
	final File targetDir;
	final String fileName;

	ImageDownloadThread(String url, File targetDir, String fileName) {
		this.url = url;
		this.targetDir = targetDir;
		this.fileName = fileName;
	}
	@Override
	public void run() {
		System.out.println("开始下载");
		HttpClient httpClient = new DefaultHttpClient();
		// 创建请求
		HttpGet httpGet = new HttpGet(url);
		try {
			// 执行请求
			HttpResponse httpResponse = httpClient
					.execute(httpGet);
			// Integer division groups status codes by hundreds: 200 to 299 give 2, so 204 passes
			// and 404 throws.
			if (httpResponse.getStatusLine().getStatusCode() / 100 != 2)
				throw new IOException("HTTP " + httpResponse.getStatusLine());
			HttpEntity entity = httpResponse.getEntity();
			int length = (int) entity.getContentLength();
			System.out.println("length is :" + length);
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				// File(parent, child) treats the child as relative, so targetDir and "/a.png"
				// resolve to a.png inside targetDir.
				File file = new File(String.valueOf(targetDir), "/" + fileName);
				System.out.println("file is :" + file);
				if (!targetDir.exists()) {
					System.out.println("创建图片路径");
					targetDir.mkdirs();
				}
				// 创建文件输出流
				fileOutputStream = new FileOutputStream(file);
				System.out.println("图片路径存在");
				// Copies in 2048-byte chunks, writing only the ch bytes that each read returned.
				byte[] buf = new byte[2048];
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
				}
			}
			fileOutputStream.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
