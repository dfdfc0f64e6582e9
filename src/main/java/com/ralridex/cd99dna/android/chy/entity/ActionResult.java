/*
 * Carries the same five action fields as Action, without the message id and without Serializable;
 * the fields are public, so writing a field directly and calling its setter change the same value.
 */
package com.ralridex.cd99dna.android.chy.entity;

public class ActionResult {
	public String ActionType;//功能代号
	public String ResultNumber;//结果代号
	public String ActionMessage;//功能简介
	public String ResultMessage;//结果解释
	public String MusicType;//声音提示

	/**
	 * Leaves every field null; callers fill them through the setters or by assigning the fields
	 * directly.
	 */
	public ActionResult(){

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
