/*
 * Holds one ad entry's name and URL string; parseAdList fills one instance per element of the
 * adJsonData array.
 */
package com.ralridex.cd99dna.android.chy.ad.json;

/**
 *     广告缓存信息类
 */
public class AdInfo {

	private String name;
	private String urlAddress;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrlAddress() {
		return urlAddress;
	}
	public void setUrlAddress(String urlAddress) {
		this.urlAddress = urlAddress;
	}
	
	
	
}
