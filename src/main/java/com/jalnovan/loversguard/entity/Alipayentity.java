/*
 * Reply of the alipay call, exposing its int code and orderString.
 */
package com.jalnovan.loversguard.entity;

public class Alipayentity {
    private int code;
    private String msg;
    private String orderString;

    public int getCode() {
        return code;
    }

    public String getOrderString() {
        return orderString;
    }
}
