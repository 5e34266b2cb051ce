/*
 * Reply about refund requests: a status code, a message readable through getMsg, and a list of
 * entries. Each entry gives an order number, a state name, a reason, image URLs and the time it
 * was added, all as Strings.
 */
package com.jalnovan.loversguard.entity;

import java.io.Serializable;
import java.util.List;

public class Refundentity {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so an entry can be passed whole in an Intent extra.
     */
    public static class DataBean implements Serializable {
        private String orderNumber;
        private String stateName;
        private String reason;
        private String imgUrls;
        private String addTime;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getStateName() {
            return stateName;
        }

        public String getReason() {
            return reason;
        }

        public String getImgUrls() {
            return imgUrls;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
