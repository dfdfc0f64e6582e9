/*
 * Serializable profile of an engineer: name, address, remark, user info, and the bound email and
 * phone, each a plain string with a getter and setter and no checks.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM computes one from the class structure, so adding or
 * removing members changes it and older serialized copies stop deserializing.
 */
public class Engineer implements Serializable{
	private String Name;
	private String Address;
	private String Remark;
	private String UserInfo;
	private String BoundEmail;
	private String BoundPhone;

	public String getBoundPhone() {
		return BoundPhone;
	}

	public void setBoundPhone(String boundPhone) {
		BoundPhone = boundPhone;
	}

	public String getBoundEmail() {
		return BoundEmail;
	}

	public void setBoundEmail(String boundEmail) {
		BoundEmail = boundEmail;
	}

	public String getUserInfo() {
		return UserInfo;
	}

	public void setUserInfo(String userInfo) {
		UserInfo = userInfo;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}	
}
