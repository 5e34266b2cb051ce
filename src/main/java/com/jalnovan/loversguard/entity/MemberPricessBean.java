/*
 * Reply that lists goods to buy under a status code and a message. Each entry gives a name, a pay
 * type, a current and an original price, member days, a description and a quanZhong value. Every
 * value in an entry is a String, even the numeric-looking ones, so a reader has to parse them
 * itself.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class MemberPricessBean {
    private int code;
    private String msg;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String goodsName;
        private String payType;
        private String price;
        private String yuanPrice;
        private String huiyuanDays;
        private String description;
        private String quanZhong;

        public String getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPayType() {
            return payType;
        }

        public String getPrice() {
            return price;
        }

        public String getYuanPrice() {
            return yuanPrice;
        }

        public String getHuiyuanDays() {
            return huiyuanDays;
        }

        public String getDescription() {
            return description;
        }

        public String getQuanZhong() {
            return quanZhong;
        }
    }
}
