/*
 * Reply carrying one user's profile under a status code and a message: id, nickname, headTmg,
 * phone, account, testing, an int vtype and dueTime.
 */
package com.jalnovan.loversguard.entity;

public class UserInfoentity {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String nickname;
        private String headTmg;
        private String phone;
        private String account;
        private String testing;
        /**
         * vtype is the only number in the profile; if the reply leaves it out, it reads as 0.
         */
        private int vtype;
        /**
         * dueTime is a String, so any comparison of dates has to parse it first.
         */
        private String dueTime;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getPhone() {
            return phone;
        }

        public String getAccount() {
            return account;
        }

        public String getTesting() {
            return testing;
        }

        public int getVtype() {
            return vtype;
        }

        public String getDueTime() {
            return dueTime;
        }
    }
}
