/*
 * Only a nested bean; handle_content keeps its underscore because field names must match the JSON
 * keys exactly.
 */
package com.jalnovan.loversguard.entity;

public class Fileurlsentity {
    public static class DataBean {
        private String ctime;
        private String handle_content;

        public String getCtime() {
            return ctime;
        }

        public String getHandle_content() {
            return handle_content;
        }
    }
}
