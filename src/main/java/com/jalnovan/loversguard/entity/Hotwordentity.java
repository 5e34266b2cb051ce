/*
 * Only a nested bean exposing one word string.
 */
package com.jalnovan.loversguard.entity;

public class Hotwordentity {
    public static class InfoBean {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
