/*
 * Background job that downloads an XML file from a URL into a local file. DataHolder starts it on
 * a new thread when reading the local ad XML fails.
 */
package com.ralridex.cd99dna.android.chy.fetch;

import com.ralridex.cd99dna.android.chy.xml.download.DownloadUtil;

import java.io.File;

class AdFetchTask implements Runnable {

	final DataHolder loader;
	final String url;
	final File file;


	AdFetchTask(DataHolder loader, String url,File file) {
		this.loader = loader;
		this.url = url;
		this.file = file;
	}

	/**
	 * 从网络上重新下载xml并且写入本地
	 */
	public void run() {
		DownloadUtil.downloadXml(url, ""+file);
	}
}
