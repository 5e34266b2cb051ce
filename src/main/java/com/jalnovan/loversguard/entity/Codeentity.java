/*
 * The shared code-and-message reply returned by many write endpoints in ApiService.
 */
package com.jalnovan.loversguard.entity;

public class Codeentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
