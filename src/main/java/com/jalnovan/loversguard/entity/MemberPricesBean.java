/*
 * Payment options for membership plans: two flags that say whether the WeChat and Alipay buttons
 * may show, and the list of plans, each with its own pair of flags, its prices and its day labels.
 * Unlike the reply classes beside it, it is built through constructors, so a caller fills every
 * value itself.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class MemberPricesBean {
    private boolean zfbStatus;
    private boolean wxStatus;
    private List<PersonalvipBean> personalvip;

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show through
     * getPersonalvip.
     */
    public MemberPricesBean(boolean zfbStatus, boolean wxStatus, List<PersonalvipBean> personalvip) {
        this.zfbStatus = zfbStatus;
        this.wxStatus = wxStatus;
        this.personalvip = personalvip;
    }

    public boolean isZfbStatus() {
        return zfbStatus;
    }

    public boolean isWxStatus() {
        return wxStatus;
    }

    public List<PersonalvipBean> getPersonalvip() {
        return personalvip;
    }

    public static class PersonalvipBean {
        private boolean zfbStatus;
        private boolean wxStatus;
        private String id;
        private String price;
        private String wxprice;
        private String day;
        private String daytitle;
        private int vtype;

        /**
         * Stores the two flags, id, both prices, day and daytitle. Sharepayment uses daytitle as
         * its sheet's title and shows price after the ￥ sign.
         */
        public PersonalvipBean(boolean zfbStatus, boolean wxStatus, String id, String price, String wxprice, String yuanPrice, String day, String description, String daytitle) {
            this.zfbStatus = zfbStatus;
            this.wxStatus = wxStatus;
            this.id = id;
            this.price = price;
            this.wxprice = wxprice;
            this.day = day;
            this.daytitle = daytitle;
        }

        public boolean isZfbStatus() {
            return zfbStatus;
        }

        public boolean isWxStatus() {
            return wxStatus;
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getWxprice() {
            return wxprice;
        }

        public String getDay() {
            return day;
        }

        public String getDaytitle() {
            return daytitle;
        }

        public int getVtype() {
            return vtype;
        }
    }
}
