/*
 * Holds a result with a status code, a message and a list of row records, each carrying two user
 * ids, a user name, a letter, a logo, an image URL and a creation time, all as text. Only the
 * nested row type implements Serializable, so a single row can go through Java serialization while
 * the wrapper cannot.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;
import java.util.List;

public class GetAllFriend {

    private String RtnCode;
    private String RtnMsg;
    /**
     * Null until setRows is called; the getter returns this same list object, so changes made
     * through it show up in this instance.
     */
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
     * Declares no serialVersionUID, so the JVM derives one from the class shape, and adding or
     * removing fields makes rows serialized before the change fail to read back.
     */
    public static class RowsBean implements Serializable {

        private String Logo;
        private String CreateTime;
        private String ToUserId;
        private String ImgUrl;
        private String UserId;
        private String UserName;
        private String Letter;

        public String getToUserId() {
            return ToUserId;
        }

        public void setToUserId(String toUserId) {
            ToUserId = toUserId;
        }

        public String getLetter() {
            return Letter;
        }

        public void setLetter(String letter) {
            Letter = letter;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }
    }
}
