/*
 * Holds a customer's device card: contact details, body number, purchase date, agency and
 * maintenance data, all as strings. toString gives a labelled debug form, while reSolve gives a
 * bare comma-joined form of the same twelve values.
 */
package com.ralridex.cd99dna.android.chy.entity;

public class CardInfo {

	private String Address;//地址
	private String Agency;//代理
	private String BodyNum;//机身号
	private String BuyDate;//购机时间
	private String Customer;//客户姓名
	private String Email;
	private String Fax;
	private String FixAddress;//维护地址
	private String Mobile;//用户手机
	private String Period;//维护期
	private String Remar;
	private String Telphone;//用户座机

	/**
	 * The label text reads CardInfoModel rather than the class name, which matters when searching
	 * logs for it.
	 */
	@Override
	public String toString() {
		return "CardInfoModel [Address=" + Address + ", Agency=" + Agency
				+ ", BodyNum=" + BodyNum + ", BuyDate=" + BuyDate
				+ ", Customer=" + Customer + ", Email=" + Email + ", Fax="
				+ Fax + ", FixAddress=" + FixAddress + ", Mobile=" + Mobile
				+ ", Period=" + Period + ", Remar=" + Remar + ", Telphone="
				+ Telphone + "]";
	}
	/**
	 * 数据处理的方法
	 */
	public String reSolve(){
		// Joins twelve values in fixed order from Address to Telphone, with eleven commas and no
		// field names. A null field becomes the text null, so with only Address set to X the
		// result is X followed by eleven ,null parts. Reordering the parts here shifts the
		// position of every later value.
		String s = this.getAddress()+","+this.getAgency()+","+this.getBodyNum()
		+","+this.getBuyDate()+","+this.getCustomer()
		+","+this.getEmail()+","+this.getFax()+","
		+this.getFixAddress()
		+","+this.getMobile()
		+","+this.getPeriod()
		+","+this.getRemar()
		+","+this.getTelphone();
		return s;
	}
	public String getAddress() {
		return Address;
	}

	public String getAgency() {
		return Agency;
	}

	public String getBodyNum() {
		return BodyNum;
	}

	public String getBuyDate() {
		return BuyDate;
	}

	public String getCustomer() {
		return Customer;
	}

	public String getEmail() {
		return Email;
	}

	public String getFax() {
		return Fax;
	}

	public String getFixAddress() {
		return FixAddress;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getPeriod() {
		return Period;
	}

	public String getRemar() {
		return Remar;
	}

	public String getTelphone() {
		return Telphone;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setAgency(String agency) {
		Agency = agency;
	}

	public void setBodyNum(String bodyNum) {
		BodyNum = bodyNum;
	}

	public void setBuyDate(String buyDate) {
		BuyDate = buyDate;
	}

	public void setCustomer(String customer) {
		Customer = customer;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	public void setFixAddress(String fixAddress) {
		FixAddress = fixAddress;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setPeriod(String period) {
		Period = period;
	}

	public void setRemar(String remar) {
		Remar = remar;
	}

	public void setTelphone(String telphone) {
		Telphone = telphone;
	}

}
