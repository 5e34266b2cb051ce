/*
 * Reply that holds a status code, a message and a list of message entries, each with id, infoType,
 * status, text and phone as Strings. The fields have no setters, so they are filled reflectively,
 * and getData returns null when the parsed reply carried no data.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class MessageBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String infoType;
        private String status;
        private String text;
        private String phone;

        public String getId() {
            return id;
        }

        public String getInfoType() {
            return infoType;
        }

        public String getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public String getPhone() {
            return phone;
        }
    }
}
