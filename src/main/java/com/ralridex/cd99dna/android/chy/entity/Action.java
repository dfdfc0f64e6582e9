/*
 * Serializable holder for one action outcome: the action type code, the result code, their
 * descriptive texts, a sound hint and a message id, all kept as plain strings with getters and
 * setters and no checks.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;

public class Action implements Serializable {
	private String ActionType;//功能代号
	private String ResultNumber;//结果代号
	private String ActionMessage;//功能简介
	private String ResultMessage;//结果解释
	private String MusicType;//声音提示
	private String MessageId;

	/**
	 * Fixed so that instances serialized earlier still deserialize after fields change; changing
	 * this value makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7773088461583848669L;

	public String getMessageId() {
		return MessageId;
	}

	public void setMessageId(String messageId) {
		MessageId = messageId;
	}

	public String getActionMessage() {
		return ActionMessage;
	}

	public void setActionMessage(String actionMessage) {
		ActionMessage = actionMessage;
	}

	public String getActionType() {
		return ActionType;
	}

	public void setActionType(String actionType) {
		ActionType = actionType;
	}

	public String getMusicType() {
		return MusicType;
	}

	public void setMusicType(String musicType) {
		MusicType = musicType;
	}

	public String getResultMessage() {
		return ResultMessage;
	}

	public void setResultMessage(String resultMessage) {
		ResultMessage = resultMessage;
	}

	public String getResultNumber() {
		return ResultNumber;
	}

	public void setResultNumber(String resultNumber) {
		ResultNumber = resultNumber;
	}
}
