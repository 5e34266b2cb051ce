/*
 * Holds a reply made of a status code, a message and a list of dated entries. It has no setters or
 * constructor, so its fields can only be filled reflectively, the way a JSON parser such as Gson
 * does.
 */
package com.jalnovan.loversguard.entity;

import java.io.Serializable;
import java.util.List;

public class Lovedateentity {
    private int code;
    private String msg;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Serializable, so one entry can travel whole in an Intent extra or a Bundle.
     */
    public static class InfoBean implements Serializable {
        private String id;
        private String title;
        private String startDate;
        private String remind;
        /**
         * days arrives as a ready number; nothing here derives it from startDate.
         */
        private int days;
        private String owner;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getRemind() {
            return remind;
        }

        public int getDays() {
            return days;
        }

        public String getOwner() {
            return owner;
        }
    }
}
