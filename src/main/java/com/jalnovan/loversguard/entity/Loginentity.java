/*
 * Reply of login and quickLogin: an int code, a msg and the userToken nested in info, which is
 * null when the reply has no info.
 */
package com.jalnovan.loversguard.entity;

public class Loginentity {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String userToken;

        public String getUserToken() {
            return userToken;
        }
    }
}
