/*
 * Reply of getLiuyan: an int code and a list of entries, each with id, content, ctime, headTmg and
 * owner strings. A reply without info leaves getInfo() null, so callers must check it before
 * iterating.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class Commententity {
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
        private String content;
        private String ctime;
        private String headTmg;
        private String owner;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getOwner() {
            return owner;
        }
    }
}
