/*
 * Reply with a code and a message; only the message is exposed.
 */
package com.jalnovan.loversguard.entity;

public class RequestFriend {
    private int code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
