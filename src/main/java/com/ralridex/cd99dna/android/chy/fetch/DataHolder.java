/*
 * Parses dialog, ad, block and version XML from a local file or an HTTP URL. Ads, blocks and
 * versions come back as one-entry maps keyed ad, block and version, one map per item. Each load
 * stores its result in an instance field, so a failed block or version load returns what an
 * earlier call on the same instance stored, or null. When the local ad file can't be read, or the
 * local version file is empty and an online URL is given, a background task downloads a fresh copy
 * into that file for later reads.
 */
package com.ralridex.cd99dna.android.chy.fetch;

import com.ralridex.cd99dna.android.chy.xml.advertisement.AdvertisementXmlCodec;
import com.ralridex.cd99dna.android.chy.xml.block.BlockParser;
import com.ralridex.cd99dna.android.chy.xml.dialog.DialogParser;
import com.ralridex.cd99dna.android.chy.xml.model.Advertisement;
import com.ralridex.cd99dna.android.chy.xml.model.BlockModel;
import com.ralridex.cd99dna.android.chy.xml.model.DialogModel;
import com.ralridex.cd99dna.android.chy.xml.model.Version;
import com.ralridex.cd99dna.android.chy.xml.version.VersionParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DataHolder {
	/**
	 * These fields hold the most recent parse results; each load replaces them rather than
	 * merging.
	 */
	private List<Version> versions;
	private ArrayList<DialogModel> dialogs;
	private List<BlockModel> blocks;

	private Map<String, Version> versionMap;
	private Map<String, BlockModel> blockMap;

	private ArrayList<Map<String, Version>> versionMaps;
	private ArrayList<Map<String, BlockModel>> blockMaps;

	private VersionParser versionXmlParser;
	private BlockParser blockXmlParser;
	private DialogParser dialogXmlParser;
	private AdvertisementXmlCodec adXmlParser;
	/**
	 * Starts null and is set back to null by each failed ad load, so the ad methods return null
	 * rather than an empty list on failure.
	 */
	private ArrayList<Map<String, Advertisement>> adMaps = null;

	/** 通过传递过来的文件路径解析对话框集合 */
	public ArrayList<DialogModel> parseDialogs(final String dialogUrl,
			String filepath) {
		// Any failure, such as a missing file or a parse error, prints the trace and returns null
		// instead of throwing.
		try {
			InputStream is = new BufferedInputStream(new FileInputStream(
					filepath));
			System.out.println("is 是:" + is);
			InputSource inputSource = new InputSource(new InputStreamReader(is,
					"utf-8"));
			System.out.println("inputSource is :" + inputSource);
			dialogXmlParser = new DialogParser();
			if (inputSource != null){
				dialogs = (ArrayList<DialogModel>) dialogXmlParser.parseDialogs(inputSource);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("adxml解析不到");
			dialogs = null;
		}
		return dialogs;
	}
	

	/** 通过传递过来的文件路径解析广告信息 */
	public ArrayList<Map<String,Advertisement>> loadAdsFromFile(final String advertisementUrl,
			File file) {
		// On success, returns one map per parsed ad. On any failure, it starts an AdFetchTask that
		// downloads advertisementUrl into the same file and returns null at once, so only a later
		// call can read the fresh copy.
		try {
			InputStream is = new BufferedInputStream(new FileInputStream(
					file));
			adXmlParser = new AdvertisementXmlCodec();
			if (is != null) {
				List<Advertisement> advertisements = adXmlParser.parse(is);
				adMaps = new ArrayList<Map<String, Advertisement>>();
				for (final Advertisement advertisement : advertisements) {
					Map<String, Advertisement> adMap = new HashMap<String, Advertisement>();
					adMap.put("ad", advertisement);
					adMaps.add(adMap);
					if (null != is) {
						is.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("adxml解析不到");
			new Thread(new AdFetchTask(this, advertisementUrl, file)).start();
			adMaps = null;
		}
		return adMaps;
	}

	/**
	 * Fetches the ad XML with an HTTP GET and parses the response body directly, without caching
	 * it to disk; any network or parse failure returns null.
	 */
	public ArrayList<Map<String,Advertisement>> loadAdsFromUrl(final String advertisementUrl) {
		try {
			System.out.println("广告xml文件 ："+ advertisementUrl);
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(advertisementUrl);
			HttpResponse response = client.execute(get);
			InputStream advertisementStream = response.getEntity().getContent();
			adXmlParser = new AdvertisementXmlCodec();
			System.out.println("++++++++++++++++++++++++++++==="
					+ advertisementStream);
			List<Advertisement> advertisements = adXmlParser
					.parse(advertisementStream);

			adMaps = new ArrayList<Map<String, Advertisement>>();
			for (final Advertisement advertisement : advertisements) {
				Map<String, Advertisement> adMap = new HashMap<String, Advertisement>();
				adMap.put("ad", advertisement);
				adMaps.add(adMap);
				if (null != advertisementStream) {
					advertisementStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			adMaps = null;
		}
		return adMaps;
	}

	/**
	 * Parses a local block XML into one map per block under the key block. A missing file or a
	 * parse error is only printed, and the method then returns the blockMaps field as it stood:
	 * null on a fresh instance, or the result of an earlier block load.
	 */
	public ArrayList<Map<String, BlockModel>> loadBlocksFromFile(File file) {

		try {
			System.out.println("blockXML is :" + file);
			InputStream is = new BufferedInputStream(new FileInputStream(file));
			blockXmlParser = new BlockParser();
			try {
				blocks = blockXmlParser.parseBlocks(is);
				blockMaps = new ArrayList<Map<String, BlockModel>>();
				for (BlockModel block : blocks) {
					blockMap = new HashMap<String, BlockModel>();
					blockMap.put("block", block);
					blockMaps.add(blockMap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return blockMaps;
	}

	/**
	 * Same as loadBlocksFromFile but reads the body of an HTTP connection; network and parse
	 * errors are printed and the previous blockMaps value is returned.
	 */
	public ArrayList<Map<String, BlockModel>> loadBlocksFromUrl(String blockUrl) {
		System.out.println("blockXML is :" + blockUrl);
		try {
			URL url = new URL(blockUrl);
			System.out.println("url is :" + url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			blockXmlParser = new BlockParser();
			try {
				blocks = blockXmlParser.parseBlocks(is);
				blockMaps = new ArrayList<Map<String, BlockModel>>();
				for (BlockModel block : blocks) {
					blockMap = new HashMap<String, BlockModel>();
					blockMap.put("block", block);
					blockMaps.add(blockMap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return blockMaps;
	}

	/**
	 * Returns null for a null path. An empty file counts as not yet downloaded: if onLineVersion
	 * is given, a VersionFetchTask fills readFilePath in the background and null is returned now.
	 * Otherwise the parsed versions come back, each under the key version.
	 */
	public ArrayList<Map<String, Version>> loadVersionsFromFile(
			String readFilePath, String onLineVersion) {
		ArrayList<Map<String, Version>> version = null;
		System.out.println("versionXML  is :" + readFilePath);
		if (readFilePath != null) {
			try {
				File readFile = new File(readFilePath);
				InputStream is = new BufferedInputStream(new FileInputStream(
						readFile));
				// On a freshly opened file stream, available() reports 0 when the file has no
				// bytes, which is what selects the download path.
				if (is.available() == 0) {

					if(onLineVersion != null){
						new Thread(new VersionFetchTask(this, onLineVersion,
								readFilePath)).start();
					}
					return version;

				} else {
					versionXmlParser = new VersionParser();

					versions = versionXmlParser.parseVersions(is);
					versionMaps = new ArrayList<Map<String, Version>>();
					for (Version verio : versions) {
						versionMap = new HashMap<String, Version>();
						versionMap.put("version", verio);
						versionMaps.add(versionMap);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			version = versionMaps;
		}
		return version;
	}

	/**
	 * Unlike the other loaders, this one lets network and parse exceptions reach the caller
	 * instead of printing them; on success it returns a freshly built list.
	 */
	public ArrayList<Map<String, Version>> loadVersionsFromUrl(String urlString)
			throws IOException, ParserConfigurationException, SAXException {
		System.out.println("versionXML_server is :" + urlString);

		URL url = new URL(urlString);
		System.out.println("url is :" + url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		versionXmlParser = new VersionParser();

		versions = versionXmlParser.parseVersions(is);
		versionMaps = new ArrayList<Map<String, Version>>();
		for (Version verio : versions) {
			versionMap = new HashMap<String, Version>();
			versionMap.put("version", verio);
			versionMaps.add(versionMap);
		}
		return versionMaps;
	}
}
