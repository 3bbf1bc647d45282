package com.lanvavia.uhmsco.bean;

/**
 * Answer of user/login: code 1 on success, msg, and the signed-in user under data.userinfo.
 */
public class LoginBase {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }
    }

    /**
     * token goes out as the "token" header of later requests.
     */
    public static class UserinfoBean {

        private String token;
        private String mobile;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserId() {
            return userId;
        }
    }
}
