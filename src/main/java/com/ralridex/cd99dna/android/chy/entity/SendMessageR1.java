/*
 * Holds the reply's return code and an ObjBean with date-time, id and message text; only getters
 * exist, so nothing here sets the fields.
 */
package com.ralridex.cd99dna.android.chy.entity;

/**
 * Reply of ChatManage/SendMessageR1. Obj.Id holds the new message id, comma-separated when several
 * images were sent.
 */
public class SendMessageR1 {

    /**
     * Return code, kept as text.
     */
    private String RtnCode;
    private ObjBean Obj;

    public String getRtnCode() { return RtnCode; }

    public ObjBean getObj() { return Obj; }

    public static class ObjBean {
        private String Datetime;
        private String Id;
        private String Msg;

        public String getDatetime() { return Datetime; }

        public String getId() { return Id; }

        public String getMsg() { return Msg; }
    }
}
