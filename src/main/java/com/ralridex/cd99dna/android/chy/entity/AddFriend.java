/*
 * Result of an add-friend request: a return code and a message, both stored as text with no
 * parsing or validation.
 */
package com.ralridex.cd99dna.android.chy.entity;

public class AddFriend {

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
