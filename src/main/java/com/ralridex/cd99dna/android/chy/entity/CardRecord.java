/*
 * Holds one repair record for a device: when it was applied for, the fault description, repair
 * address, dates, method, status, operator and the user ids involved. Every field, dates and
 * status included, is a plain string with no parsing, so formats and allowed values depend
 * entirely on whoever fills it.
 */
package com.ralridex.cd99dna.android.chy.entity;

public class CardRecord {
	private String ApplyTime;//申请时间
	/**
	 * Record identifier; nothing in this class ties it to UserID or TwoBarCodeID.
	 */
	private String CardRecordID;
	private String Customer;
	private String FaultDesc;//故障描述
	/**
	 * FinishDate, FixDate and ApplyTime are text as received; comparing them as strings only
	 * orders them correctly if they share one fixed-width format.
	 */
	private String FinishDate;
	private String FixAddress;
	private String FixDate;
	private String FixMethod;
	private String FixStatus;//故障状态
	private String Operator;
	private String TwoBarCodeID;//机身码
	private String UserID;
	private String ZCUserID;

	public String getApplyTime() {
		return ApplyTime;
	}

	public String getCardRecordID() {
		return CardRecordID;
	}

	public String getCustomer() {
		return Customer;
	}

	public String getFaultDesc() {
		return FaultDesc;
	}

	public String getFinishDate() {
		return FinishDate;
	}

	public String getFixAddress() {
		return FixAddress;
	}

	public String getFixDate() {
		return FixDate;
	}

	public String getFixMethod() {
		return FixMethod;
	}

	public String getFixStatus() {
		return FixStatus;
	}

	public String getOperator() {
		return Operator;
	}

	public String getTwoBarCodeID() {
		return TwoBarCodeID;
	}

	public String getUserID() {
		return UserID;
	}

	public String getZCUserID() {
		return ZCUserID;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}

	public void setCardRecordID(String cardRecordID) {
		CardRecordID = cardRecordID;
	}

	public void setCustomer(String customer) {
		Customer = customer;
	}

	public void setFaultDesc(String faultDesc) {
		FaultDesc = faultDesc;
	}

	public void setFinishDate(String finishDate) {
		FinishDate = finishDate;
	}

	public void setFixAddress(String fixAddress) {
		FixAddress = fixAddress;
	}

	public void setFixDate(String fixDate) {
		FixDate = fixDate;
	}

	public void setFixMethod(String fixMethod) {
		FixMethod = fixMethod;
	}

	public void setFixStatus(String fixStatus) {
		FixStatus = fixStatus;
	}

	public void setOperator(String operator) {
		Operator = operator;
	}

	public void setTwoBarCodeID(String twoBarCodeID) {
		TwoBarCodeID = twoBarCodeID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setZCUserID(String zCUserID) {
		ZCUserID = zCUserID;
	}
	
	
}
