/*
 * Pairs a menu id with a URL as text; it is Serializable but declares no serialVersionUID, so the
 * JVM derives one from its fields.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;

/**
 * Title: 运维
 */
public class MenuList implements Serializable
{
	private String MenuID;
	private String URL;
	public String getMenuID()
	{
		return MenuID;
	}
	public String getURL()
	{
		return URL;
	}
	public void setMenuID(String menuID)
	{
		MenuID = menuID;
	}
	public void setURL(String uRL)
	{
		URL = uRL;
	}
	
}
