/*
 * Immutable message holder: msg is set once in the constructor and has no setter.
 */
package com.jalnovan.loversguard.entity;

public class FirstEvent {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public FirstEvent(String msg) {
        this.msg = msg;
    }
}
