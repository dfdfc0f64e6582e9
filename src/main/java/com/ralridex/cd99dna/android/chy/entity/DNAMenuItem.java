/*
 * A menu tree node: id, name, link, image link and parent id, with Child holding nested nodes of
 * the same type. Serializing a node also serializes its whole subtree.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;
import java.util.List;

public class DNAMenuItem implements Serializable {
	private String ID;
	private String Name;
	private String URL;
	private String URLIMG;
	private String FatherID;
	/**
	 * getChild returns this list itself rather than a copy, so edits made through it change the
	 * node.
	 */
	private List<DNAMenuItem> Child;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getURLIMG() {
		return URLIMG;
	}

	public void setURLIMG(String uRLIMG) {
		URLIMG = uRLIMG;
	}

	public String getFatherID() {
		return FatherID;
	}

	public void setFatherID(String fatherID) {
		FatherID = fatherID;
	}

	public List<DNAMenuItem> getChild() {
		return Child;
	}

	public void setChild(List<DNAMenuItem> child) {
		Child = child;
	}

}
