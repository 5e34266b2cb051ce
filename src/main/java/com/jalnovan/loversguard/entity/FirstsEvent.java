/*
 * Same shape as FirstEvent, but a distinct type holding one immutable msg.
 */
package com.jalnovan.loversguard.entity;

public class FirstsEvent {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public FirstsEvent(String msg) {
        this.msg = msg;
    }
}
