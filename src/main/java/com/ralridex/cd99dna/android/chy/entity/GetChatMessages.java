/*
 * Wraps a status code, a message and a list of message rows. Each row mixes text fields (ids, user
 * name, image URL, content, response URL, creation time, status, the isComing and isShow flags)
 * with int fields (length, item type, type, message type, message count). Plain getters and
 * setters move values in and out without checks, and the class is not Serializable.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.util.List;

/**
 * 获取消息
 */
public class GetChatMessages {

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
     * Field declarations are split around the first accessors; the order has no effect on
     * behaviour, since each accessor only reads or writes its own field.
     */
    public static class RowsBean {

        private String Status;//状态
        /**
         * Int fields here start at 0, so a row never given a Length, ItemType, MessageCount, Type
         * or MsgType reads 0, indistinguishable from an explicit zero.
         */
        private int Length;
        private String MessageId;
        private int ItemType;
        /**
         * Kept as a String rather than a boolean, so any test on it compares text; it stays null
         * until setIsComing is called.
         */
        private String isComing;
        private int MessageCount;
        /**
         * The only field with an initializer: a new row reports "0" from getIsShow until setIsShow
         * changes it, whereas every other String field starts as null.
         */
        private String isShow = "0";

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public int getLength() {
            return Length;
        }

        public void setLength(int length) {
            Length = length;
        }

        public String getMessageId() {
            return MessageId;
        }

        public void setMessageId(String messageId) {
            MessageId = messageId;
        }

        public int getItemType() {
            return ItemType;
        }

        public void setItemType(int itemType) {
            ItemType = itemType;
        }

        private String ResponseUrl;
        private String UserId;
        private String ToUserId;
        private String UserName;
        private String ImgUrl;
        private String Content;
        private int Type;
        private String CreateTime;
        private int MsgType;

        public String getIsComing() {
            return isComing;
        }

        public void setIsComing(String isComing) {
            this.isComing = isComing;
        }

        public int getMessageCount() {
            return MessageCount;
        }

        public void setMessageCount(int messageCount) {
            MessageCount = messageCount;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getResponseUrl() {
            return ResponseUrl;
        }

        public void setResponseUrl(String ResponseUrl) {
            this.ResponseUrl = ResponseUrl;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getToUserId() {
            return ToUserId;
        }

        public void setToUserId(String ToUserId) {
            this.ToUserId = ToUserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getMsgType() {
            return MsgType;
        }

        public void setMsgType(int MsgType) {
            this.MsgType = MsgType;
        }
    }
}
