/*
 * Reply of getMeLocation. Unlike most entities, its list is under data rather than info, so the
 * field name must stay data to match the JSON. Each point holds a latitude, a longitude, a place
 * name and a time, all as strings.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class LocationBean {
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
        private String latitude;
        private String longitude;
        private String placeName;
        private String addTime;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
