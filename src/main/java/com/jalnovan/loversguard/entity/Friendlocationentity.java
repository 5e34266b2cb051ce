/*
 * Only a nested bean exposing one beinvitedPhone string.
 */
package com.jalnovan.loversguard.entity;

public class Friendlocationentity {
    public static class DataBean {
        private String beinvitedPhone;

        public String getBeinvitedPhone() {
            return beinvitedPhone;
        }
    }
}
