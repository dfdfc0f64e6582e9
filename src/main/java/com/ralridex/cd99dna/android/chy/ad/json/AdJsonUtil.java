/*
 * Converts ad data between JSON text and AdInfo lists, and reads the JSON file from external
 * storage. buildJson wraps an array and a version number into one object, and parseAdList reverses
 * that by turning each adJsonData element into an AdInfo. readVersion chains an existence check,
 * readTextFile2 and JSON parsing to pull out only the version. Every method catches its own
 * exceptions and just prints them, so callers get null, a partial list, partial text or 0 instead
 * of an exception.
 */
package com.ralridex.cd99dna.android.chy.ad.json;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *    json数据工具类 ，提供将JSONArray与String互相转化的一般工具方法，及读取json文件的工具方法
 */
public class AdJsonUtil {
	
	//私有的json文件储存的路径
	private static String rootPath = Environment.getExternalStorageDirectory() + "/";

	/**
	 * 用于生成广告Json的静态方法
	 * */
	public static String buildJson (JSONArray jsonarry , int version ){
		
		//添加需要返回的Json格式数据
		JSONObject jsonObject;
		// Stays null if put throws, so callers must handle a null result.
		String jsonData = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("version", version);
			jsonObject.put("adJsonData", jsonarry);
			System.out.println("changeArrayDateToJson  " +"生成的json数据为：" + jsonObject.toString());
			jsonData=jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	
	
	/**
	 * 将jsonArray形式的String格式转为ArrayList,解析Jsondate的方法
	 * */
	public static ArrayList<AdInfo> parseAdList(String jsonData) {
				// This list is returned even when parsing fails. Unparsable input or a null or
				// missing adJsonData gives an empty list, and a failure partway keeps the entries
				// already added.
				ArrayList<AdInfo> al=new ArrayList<AdInfo>();
				try {
					JSONObject jsonObject=new JSONObject(jsonData);
					// getInt throws if version is missing, which abandons the parse before any
					// entry is read.
					System.out.println("获取的广告版本号是：" + jsonObject.getInt("version"));//测试点
					
					if (!jsonObject.isNull("adJsonData")) {
						String array=jsonObject.getString("adJsonData");
						JSONArray jsonArray=jsonObject.getJSONArray("adJsonData");
						int lenth=jsonArray.length();
						System.out.println("收到的JSON数据长度为：" + lenth);//测试点
						for(int i=0;i<lenth;i++){
							System.out.println("运行第几个数据："+i);//测试点
							JSONObject obj = jsonArray.getJSONObject(i);
							System.out.println("收到的JSON数据为："+obj.toString());//测试点对单个解析是否成功
							String name = obj.getString("name");
							// Each element needs both the name and urlAddarss keys. A missing key
							// throws and ends the loop, keeping only the earlier entries.
							String urlAddarss= obj.getString("urlAddarss");
							AdInfo adInfo=new AdInfo();
							adInfo.setName(name);
							adInfo.setUrlAddress(urlAddarss);
							al.add(adInfo);
						}
						
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("AdJsonUtil   changeJsonToArray()"+"完全转化正确");
				
				return al;
	}
	
	
	/**
	 * 读取json文件的静态方法
	 * */
	public static String readTextFile2(String absolutePath) {
		// A missing or unreadable file is only logged, and the result holds whatever characters
		// were read before the failure.
		StringBuilder fileContent = new StringBuilder();
		try {
			File file=new File(absolutePath);
			InputStream instream = new FileInputStream(file);
			InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
			int ch;
			// Reads one decoded UTF-8 character per call until the reader reports end of stream
			// with -1.
			while ((ch = reader.read()) != -1) {
				fileContent.append((char) (ch));
			}
			instream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("AdJsonUtil   readTextFile()"+"完全读写正确" + "，数据如下：");
		System.out.println(fileContent.toString());
		return new String(fileContent.toString());
	}
	
	
	/**
	 * 判断特定路径文件是否存在
	 * */
	public static boolean fileExists(String absolutePath){
		System.out.println("json文件路径为：" + absolutePath);//测试用代码
		File file = new File(absolutePath);
		return file.exists();
	}
	
	
	/**
	 * 返回json文件中的版本号
	 * */
	public static int readVersion(String absolutePath) {
		// Stays 0 when the file is absent, unreadable, not JSON or has no version, so 0 means no
		// usable cached version.
		int version = 0;
		try {
			File file = new File(absolutePath);
			if (file.exists()) {
				String jsonData = readTextFile2(absolutePath);
				JSONObject jsonObject=new JSONObject(jsonData);
				System.out.println("获取的广告版本号是：" + jsonObject.getInt("version"));//测试点
				version = jsonObject.getInt("version");
			}
		} catch (Exception e) {
		}
		return version;
	}
	
}
