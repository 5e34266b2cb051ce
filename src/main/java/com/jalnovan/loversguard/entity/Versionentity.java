package com.jalnovan.loversguard.entity;

public class Versionentity {
    private int code;
    private String msg;
}
