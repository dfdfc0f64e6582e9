/*
 * Response to a friend-request list query: a return code and a message, plus rows. Each row is a
 * RowsBean describing one request with the other user's id, name and image link, a status, text
 * content, type, creation time, message type and target user id. All row fields are strings, so
 * times and statuses are not parsed here.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.util.List;

public class GetAddFriendList {

    private String RtnCode;
    private String RtnMsg;
    /**
     * getRows returns this list itself and setRows stores the given list without copying, so the
     * caller and this object share one list.
     */
    private List<RowsBean> Rows;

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

    public List<RowsBean> getRows() {
        return Rows;
    }

    public void setRows(List<RowsBean> rows) {
        Rows = rows;
    }

    /**
     * Static nested class, so rows can be created without an outer response instance; its setters
     * store values exactly as given.
     */
    public static class RowsBean {

        private String UserId;
        private String UserName;
        private String ImgUrl;
        private String Status;
        private String Content;
        private String Type;
        private String CreateTime;
        private String MsgType;
        /**
         * Kept separate from UserId; nothing here relates the two ids.
         */
        private String ToUserId;

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getMsgType() {
            return MsgType;
        }

        public void setMsgType(String msgType) {
            MsgType = msgType;
        }

        public String getToUserId() {
            return ToUserId;
        }

        public void setToUserId(String toUserId) {
            ToUserId = toUserId;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }
    }
}
