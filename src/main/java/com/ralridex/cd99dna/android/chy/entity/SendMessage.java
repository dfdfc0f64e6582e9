/*
 * Holds only a status code and a message as text, both null until set; unlike RevokeChatMessage it
 * is not Serializable.
 */
package com.ralridex.cd99dna.android.chy.entity;

public class SendMessage {

    private String RtnCode;
    private String RtnMsg;

    public String getRtnCode() {
        return RtnCode;
    }

    public void setRtnCode(String RtnCode) {
        this.RtnCode = RtnCode;
    }

    public String getRtnMsg() {
        return RtnMsg;
    }

    public void setRtnMsg(String RtnMsg) {
        this.RtnMsg = RtnMsg;
    }
}
