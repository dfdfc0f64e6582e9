/*
 * Describes one menu entry with an image, id, name, sequence number, action type and action URL,
 * all as text in a Serializable class.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;

public class ShowList implements Serializable{
	
	private String Img;
	private String MenuId;
	private String MenuName;
	/**
	 * Stored as text, so if entries are ordered by this value as strings, "10" sorts before "2";
	 * parse it to compare numerically.
	 */
	private String SeqNo;
	private String ActionType;
	private String ActionUrl;

	public String getActionType() {
		return ActionType;
	}

	public void setActionType(String actionType) {
		ActionType = actionType;
	}

	public String getActionUrl() {
		return ActionUrl;
	}

	public void setActionUrl(String actionUrl) {
		ActionUrl = actionUrl;
	}

	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		Img = img;
	}
	public String getMenuId() {
		return MenuId;
	}
	public void setMenuId(String menuId) {
		MenuId = menuId;
	}
	public String getMenuName() {
		return MenuName;
	}
	public void setMenuName(String menuName) {
		MenuName = menuName;
	}
	public String getSeqNo() {
		return SeqNo;
	}
	public void setSeqNo(String seqNo) {
		SeqNo = seqNo;
	}
		
}
