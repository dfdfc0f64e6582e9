/*
 * Compares the server's block list with the locally stored one. It re-downloads the block XML when
 * a server block has no local block with the same name, width and height.
 */
package com.ralridex.cd99dna.android.chy.fetch;

import com.ralridex.cd99dna.android.chy.xml.download.DownloadUtil;
import com.ralridex.cd99dna.android.chy.xml.model.BlockModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XmlUpdater {
	static List<Map<String,BlockModel>> blockMaps = new ArrayList<Map<String,BlockModel>>();
	private static int mismatchCount;
	private static String blockName;
    private static int blockWidth;
    private static int blockHeight;
	/**
	 * For each server block, counts the local blocks that differ in name or size; a count equal to
	 * the local list size means no local block matches. Example: local A 100x50 and B 200x80,
	 * server A 100x60: A differs in size and B in name, so the count of 2 equals the size of 2 and
	 * the XML is downloaded to localBlockPath. An empty local list gives a count of 0 equal to a
	 * size of 0, so every server block triggers a download.
	 */
	public static void updateXml(File filePath2, String localBlockPath,File filePath1,String blockUrl) {
		DataHolder loader = new DataHolder();
		System.out.println("block 存在");
		List<Map<String, BlockModel>> blockMapsFromFile = loader.loadBlocksFromFile(filePath2);
		if (blockMapsFromFile == null) {
			blockMapsFromFile = new ArrayList<Map<String, BlockModel>>();
		}
		List<Map<String, BlockModel>> blockMapsFromUrl = loader.loadBlocksFromUrl(blockUrl);
		if (blockMapsFromUrl == null) {
			blockMapsFromUrl = new ArrayList<Map<String, BlockModel>>();
		}
		for(int i = 0;i<blockMapsFromUrl.size();i++){
		    mismatchCount = 0;// 不匹配数
		    blockName = blockMapsFromUrl.get(i).get("block").getName();
		    blockWidth = blockMapsFromUrl.get(i).get("block").getWidth();
		    blockHeight = blockMapsFromUrl.get(i).get("block").getHeight();
		    for (int j = 0; j < blockMapsFromFile.size(); j++) {
				if(blockMapsFromFile.get(j).get("block").getName().equals(blockName)){
					if(blockMapsFromFile.get(j).get("block").getWidth() != blockWidth 
							|| blockMapsFromFile.get(j).get("block").getHeight() != blockHeight){
						mismatchCount+=1;
					}else{
						mismatchCount+=0;
					}
				}else{
					mismatchCount+=1;
				}
			}
			if(mismatchCount == blockMapsFromFile.size()){//层块全部不匹配
			    DownloadUtil.downloadXml(blockUrl,localBlockPath);
			    blockMapsFromFile = loader.loadBlocksFromUrl(blockUrl);
			}
		}
	}
}
