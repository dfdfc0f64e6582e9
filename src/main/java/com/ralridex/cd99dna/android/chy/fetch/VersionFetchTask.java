/*
 * Background job that downloads the version XML from a URL into a file path. DataHolder starts it
 * on a new thread when the local version file is empty.
 */
package com.ralridex.cd99dna.android.chy.fetch;

import com.ralridex.cd99dna.android.chy.xml.download.DownloadUtil;

class VersionFetchTask implements Runnable {

	final DataHolder loader;
	final String url;
	final String filePath;

	VersionFetchTask(DataHolder loader, String url,String filePath) {
		this.loader = loader;
		this.url = url;
		this.filePath = filePath;
	}

	/**
	 * 从网络上重新下载xml并且写入本地
	 */
	public void run() {
		DownloadUtil.downloadXml(url, ""+filePath);
	}

}
