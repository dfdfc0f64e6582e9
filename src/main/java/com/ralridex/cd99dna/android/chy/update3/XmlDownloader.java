package com.ralridex.cd99dna.android.chy.update3;

import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.fetch.Placeholder;
import com.ralridex.cd99dna.android.chy.xml.advertisement.AdvertisementXmlCodec;
import com.ralridex.cd99dna.android.chy.xml.download.DownloadUtil;
import com.ralridex.cd99dna.android.chy.xml.model.Advertisement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one Advertisement from its own fields and hands the whole accumulated list to the codec
 * for writing.
 */
public class XmlDownloader {
	private DataHolder loader;
	private AdvertisementXmlCodec adXmlWriter;
	/**
	 * Kept on the instance, so every call to download appends one more entry and toXml
	 * receives all entries added so far.
	 */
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
		// If the cached file cannot be parsed, this starts a background download of
		// advertisementUrl2 into that same file.
		loader.loadAdsFromFile(advertisementUrl2, cacheFile);
		loader.loadAdsFromUrl(advertisementUrl2);
		File pathDir = new File(localFolderPath);
		System.out.println("folder is not exist!");
		pathDir.mkdirs();
		DownloadUtil.downloadImage(blocksUrl,pathDir,adsUrl);
		Advertisement ad = new Advertisement();
		ad.setId(adId);
		ad.setContent(adContent);
		ad.setPositionX(positionX);
		ad.setPositionY(positionY);
		advertisements.add(ad);
		// A failure while writing is only printed, so the caller gets no signal either way.
		try {
			adXmlWriter.toXml(advertisements);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
