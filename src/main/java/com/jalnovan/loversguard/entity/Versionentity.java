/*
 * Reply with a code, a message and version info, which can be read only through toString.
 */
package com.jalnovan.loversguard.entity;

public class Versionentity {
    private int code;
    private String msg;
    private InfoBean info;

    @Override
    public String toString() {
        // Adds version and content only when info is present; code 1 with msg ok and no info gives
        // Versionentity{code=1, msg=ok}.
        return "Versionentity{code=" + code + ", msg=" + msg + (info == null ? "" : ", version=" + info.version + ", content=" + info.content) + "}";
    }

    public static class InfoBean {
        private String version;
        private String content;
    }
}
