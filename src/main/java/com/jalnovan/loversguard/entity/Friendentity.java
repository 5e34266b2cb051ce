/*
 * Reply of getFriendList: an int code and a list of people, each with phone, nickname, beizhu,
 * headTmg and type strings plus several int status fields. Gson leaves an int field at 0 when its
 * key is missing, so a 0 cannot be told apart from an absent value.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class Friendentity {
    private int code;
    private String msg;
    private List<DataBean> info;

    public int getCode() {
        return code;
    }

    public List<DataBean> getInfo() {
        return info;
    }

    public static class DataBean {
        private String phone;
        private String nickname;
        private String beizhu;
        private String headTmg;
        private String type;
        private int isonline;
        private int friendStatus;
        private int dangqingShouhuStatus;
        /**
         * shouhuId is a string, while the status fields around it are ints.
         */
        private String shouhuId;
        private int benrenStatus;

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBeizhu() {
            return beizhu;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getType() {
            return type;
        }

        public int getIsonline() {
            return isonline;
        }

        public int getFriendStatus() {
            return friendStatus;
        }

        public int getDangqingShouhuStatus() {
            return dangqingShouhuStatus;
        }

        public String getShouhuId() {
            return shouhuId;
        }

        public int getBenrenStatus() {
            return benrenStatus;
        }
    }
}
