/*
 * Reply of getContactList; each entry carries a contactid and a beinvitedPhone. The list sits
 * under the JSON key info, even though its nested type is named DataBean.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class ContactBean {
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
        private String contactid;
        private String beinvitedPhone;

        public String getContactid() {
            return contactid;
        }

        public String getBeinvitedPhone() {
            return beinvitedPhone;
        }
    }
}
