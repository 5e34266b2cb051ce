/*
 * Reply about the linked partner, nested three levels deep. The outer level holds the status code,
 * InfoBean holds its own String code and bangtime, and QinglvDataBean holds uid, nickname, headTmg
 * and status. Every level is Serializable, so the whole reply can go into an Intent extra or a
 * Bundle.
 */
package com.jalnovan.loversguard.entity;

import java.io.Serializable;

public class UserInfosentity implements Serializable {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        /**
         * This String code is separate from the outer int code; reading one tells nothing about
         * the other.
         */
        private String code;
        private String bangtime;
        private QinglvDataBean qinglvData;

        public String getCode() {
            return code;
        }

        public String getBangtime() {
            return bangtime;
        }

        public QinglvDataBean getQinglvData() {
            return qinglvData;
        }

        public static class QinglvDataBean implements Serializable {
            private String uid;
            private String nickname;
            private String headTmg;
            private String status;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadTmg() {
                return headTmg;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
