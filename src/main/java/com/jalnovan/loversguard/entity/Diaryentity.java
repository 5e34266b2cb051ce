/*
 * Reply of getdiary: an int code and a page of entries with text, time, image, avatar, place,
 * coordinates and owner, all as strings.
 */
package com.jalnovan.loversguard.entity;

import java.io.Serializable;
import java.util.List;

public class Diaryentity {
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
     * Serializable, so entries can go through Java serialization. With no serialVersionUID
     * declared, one is computed from the class shape, and adding or renaming fields breaks reading
     * older serialized copies.
     */
    public static class InfoBean implements Serializable {
        private String id;
        private String content;
        private String ctime;
        private String imgUrl;
        private String headTmg;
        private String placeName;
        /**
         * Coordinates stay strings that a caller must parse, and a missing one is null.
         */
        private String latitude;
        private String longitude;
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

        public String getImgUrl() {
            return imgUrl;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getOwner() {
            return owner;
        }
    }
}
