/*
 * Holds a list of ShowList entries in a public field that the getter and setter also read and
 * write; both types are Serializable.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 两级列表
 */
public class GetSecondMenu implements Serializable{
	
	public List<ShowList> list;

	public List<ShowList> getList() {
		return list;
	}

	public void setList(List<ShowList> list) {
		this.list = list;
	}
}
