/*
 * Bundles a Number string with a list of NotificationMessage entries; nothing here derives Number
 * from the list size.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;
import java.util.List;

public class MessageMain implements Serializable
{
	/**
	 * Fixed so that saved instances still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 415038913335880328L;
	private String Number;
	private List<NotificationMessage> MessageList;

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public List<NotificationMessage> getMessageList() {
		return MessageList;
	}

	public void setMessageList(List<NotificationMessage> messageList) {
		MessageList = messageList;
	}
}
