/*
 * Fetches an XML document on a background thread. run issues a GET and returns early on a status
 * outside 200 to 299. Otherwise it reads the whole body into a string through
 * DownloadUtil.readStream and writes that string as UTF-8 to filePath. IO failures are printed,
 * not rethrown.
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

/**
 * Fetches one URL with a GET and writes the text body of a 2xx reply to filePath.
 */
final class XmlDownloadThread extends Thread {
	final String url;
	final String filePath;

	XmlDownloadThread(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		System.out.println("srcPath is :" + url);
		HttpClient httpClient = new DefaultHttpClient();
		// 创建请求
		HttpGet httpGet = new HttpGet(url);

		try {
			// 执行请求
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				System.out.println("下载XML出现异常：HTTP " + statusCode);
				return;
			}
			HttpEntity entity = httpResponse.getEntity();
			InputStream is = entity.getContent();
			// readStream decodes with the platform default charset and rebuilds lines with newline
			// endings, so the saved bytes can differ from the bytes served.
			String temp = DownloadUtil.readStream(is);
			System.out.println("temp长度：" + temp);
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				System.out.println("111");
				File file = new File(filePath);
				// 创建文件输出流
				fileOutputStream = new FileOutputStream(file);
				System.out.println("222");
				System.out.println("444");
				fileOutputStream.write(temp.getBytes("UTF-8"));
				fileOutputStream.flush();
			} else {
				System.out.println("没读到");
			}
			fileOutputStream.close();
			is.close();

		} catch (IOException e) {
			System.out.println("下载XML出现异常：" + e);
		}
	}
}
