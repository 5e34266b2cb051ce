/*
 * Reply with a status code, a message and a list of entries, each a type and a logid String,
 * exposed only through getters.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class Sweettalkentity {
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
        private String type;
        private String logid;

        public String getType() {
            return type;
        }

        public String getLogid() {
            return logid;
        }
    }
}
