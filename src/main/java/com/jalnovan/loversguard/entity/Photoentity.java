/*
 * Reply with a status code, a message and a list of photos, each an id and a url String. The list
 * is whatever was parsed, so it may be empty or null.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class Photoentity {
    private int code;
    private String msg;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
