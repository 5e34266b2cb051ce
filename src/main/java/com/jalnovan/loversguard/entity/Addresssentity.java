/*
 * Holds only a nested bean with placeName and addTime strings; it has getters but no setters, so
 * it is filled only by reflective parsing.
 */
package com.jalnovan.loversguard.entity;

public class Addresssentity {
    public static class DataBean {
        private String placeName;
        private String addTime;

        public String getPlaceName() {
            return placeName;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
