/*
 * Pairs a menu mode with a URL, both as text, in a Serializable holder without an explicit
 * serialVersionUID.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;

/**
 * Title: 运急维
 */
public class PhonePlay implements Serializable{
	
	private String MenuMode;
	private String URL;
	public String getMenuMode() {
		return MenuMode;
	}
	public String getURL() {
		return URL;
	}
	public void setMenuMode(String menuMode) {
		MenuMode = menuMode;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	
}
