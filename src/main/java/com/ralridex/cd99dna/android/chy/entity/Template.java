/*
 * Pairs content with a remark as text in a Serializable class, used as the list element type of
 * InspectionInfo.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;

public class Template implements Serializable{
	private String Content;
	private String Remark;
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	

}
