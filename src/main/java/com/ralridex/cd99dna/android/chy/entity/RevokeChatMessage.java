/*
 * Carries only a status code and a message, both text and null until set; it is Serializable with
 * no declared serialVersionUID.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;

/**
 * 聊天消息的撤回消息
 */

public class RevokeChatMessage implements Serializable{
    private String RtnCode;
    private String RtnMsg;

    public String getRtnCode() {
        return RtnCode;
    }

    public void setRtnCode(String rtnCode) {
        RtnCode = rtnCode;
    }

    public String getRtnMsg() {
        return RtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        RtnMsg = rtnMsg;
    }
}
