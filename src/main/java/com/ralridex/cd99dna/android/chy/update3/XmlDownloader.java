/*
 * First tries the local ad cache, which starts a background re-download if that file can't be
 * read, then fetches the list from the server. Each ad's picture is saved under localFolderPath,
 * and the collected ads overwrite the cache file. If the server list can't be loaded, the method
 * returns before touching pictures or the cache.
 */
package com.ralridex.cd99dna.android.chy.update3;

import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.fetch.Placeholder;
import com.ralridex.cd99dna.android.chy.xml.advertisement.AdvertisementXmlCodec;
import com.ralridex.cd99dna.android.chy.xml.download.DownloadUtil;
import com.ralridex.cd99dna.android.chy.xml.model.Advertisement;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the server's ad list, downloads each ad picture and writes the list to the local ad XML.
 */
public class XmlDownloader {
	private DataHolder loader;
	private AdvertisementXmlCodec adXmlWriter;
	/** The ads of the last download, written to the local ad XML. */
	private List<Advertisement> advertisements = new ArrayList<Advertisement>();
	private String adId;
	private String adContent;
	private int positionX,positionY;
	private String adsUrl;
	private String blocksUrl;
	private File cacheFile;
	public XmlDownloader() {
		super();
	}
	public void download(String filePath2,String advertisementUrl2,String localFolderPath) throws IOException {
		Placeholder placeholder = new Placeholder();
		loader = new DataHolder();
		adXmlWriter = new AdvertisementXmlCodec();
		cacheFile = new File(filePath2);
		// The result is discarded; only the side effect of a failed read, a background download
		// into cacheFile, matters here.
		loader.loadAdsFromFile(advertisementUrl2, cacheFile);
		File pathDir = new File(localFolderPath);
		System.out.println("folder is not exist!");
		pathDir.mkdirs();
		// 每条广告：图片（picsite）下载到图片目录，文件名取地址的最后一段
		advertisements.clear();
		ArrayList<Map<String, Advertisement>> ads = loader.loadAdsFromUrl(advertisementUrl2);
		if (ads == null) {
			return;
		}
		for (Map<String, Advertisement> adMap : ads) {
			Advertisement ad = adMap.get("ad");
			blocksUrl = ad.getPicSite();
			// The picture file name is the text after the last slash, so .../img/a.png gives
			// a.png. With no slash, lastIndexOf gives -1 and the whole string is used.
			adsUrl = blocksUrl.substring(blocksUrl.lastIndexOf('/') + 1);
			DownloadUtil.downloadImage(blocksUrl,pathDir,adsUrl);
			advertisements.add(ad);
		}
		try {
			FileWriter writer = new FileWriter(cacheFile);
			writer.write(adXmlWriter.toXml(advertisements));
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
