/*
 * Reply of getLoginLog, grouped two levels deep: info is a list of days, each with a date string
 * and its own list of records holding ctime and placeName. A list missing from the JSON is null at
 * either level, while an empty JSON array gives an empty list.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class Loginlogentity {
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
        private String date;
        private List<DataBean> data;

        public String getDate() {
            return date;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String ctime;
            private String placeName;

            public String getCtime() {
                return ctime;
            }

            public String getPlaceName() {
                return placeName;
            }
        }
    }
}
