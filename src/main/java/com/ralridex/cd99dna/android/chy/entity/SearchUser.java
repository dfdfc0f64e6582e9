/*
 * Wraps a status code, a message, an IsFriend flag and one nested user record with district, image
 * URL, nick name, phone, user id and user name. All values are text set without checks, and
 * nothing here is Serializable.
 */
package com.ralridex.cd99dna.android.chy.entity;

public class SearchUser {

    /**
     * Null until setObj runs, so read the nested fields only after a null check.
     */
    private ObjBean Obj;
    private String RtnCode;
    private String RtnMsg;
    /**
     * Text, not a boolean; callers must compare its string value, and null means it was never set.
     */
    private String IsFriend;

    public String getIsFriend() {
        return IsFriend;
    }

    public void setIsFriend(String isFriend) {
        IsFriend = isFriend;
    }

    public ObjBean getObj() {
        return Obj;
    }

    public void setObj(ObjBean Obj) {
        this.Obj = Obj;
    }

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

    /**
     * Same field set as GetUserInfo.ObjBean but a distinct class, so converting between them means
     * copying each field.
     */
    public static class ObjBean {

        private String District;
        private String ImgUrl;
        private String NickName;
        private String Phone;
        private String UserId;
        private String UserName;

        public String getDistrict() {
            return District;
        }

        public void setDistrict(String District) {
            this.District = District;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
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
