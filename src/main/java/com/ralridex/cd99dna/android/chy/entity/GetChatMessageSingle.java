/*
 * Wraps a status code, a message and a list of message rows, where each row holds sender and
 * receiver ids, a user name, an image URL, content, a creation time and three type fields. Every
 * row field, including ItemType, MsgType and Type, is a String, unlike the int fields of the same
 * names in GetChatMessages, so values cannot be copied between the two row types without
 * conversion. Neither the wrapper nor its row type is Serializable.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.util.List;

/**
 * 聊天消息里面的获取消息
 */

public class GetChatMessageSingle {

    private String RtnCode;
    private String RtnMsg;
    private List<RowsBean> Rows;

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

    public List<RowsBean> getRows() {
        return Rows;
    }

    public void setRows(List<RowsBean> Rows) {
        this.Rows = Rows;
    }

    /**
     * Separate from GetChatMessages.RowsBean despite the shared name, so a row of one type is not
     * accepted where the other is expected.
     */
    public static class RowsBean {

        /**
         * Stored as text, so a caller comparing it with the int item types used in GetChatMessages
         * must parse it first; it stays null until set.
         */
        private String ItemType;
        private String Content;
        private String CreateTime;
        private String ImgUrl;
        private String MsgType;
        private String ToUserId;
        private String Type;
        private String UserId;
        private String UserName;

        public String getItemType() {
            return ItemType;
        }

        public void setItemType(String ItemType) {
            this.ItemType = ItemType;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getMsgType() {
            return MsgType;
        }

        public void setMsgType(String MsgType) {
            this.MsgType = MsgType;
        }

        public String getToUserId() {
            return ToUserId;
        }

        public void setToUserId(String ToUserId) {
            this.ToUserId = ToUserId;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }
    }
}
