/*
 * Reply of getPhotoTermInfo: an int code and an info object holding two album lists, benren and
 * qinglv, of the same BenrenBean type. Gson sets the private fields by name, so a missing key
 * leaves a list null rather than empty.
 */
package com.jalnovan.loversguard.entity;

import java.util.List;

public class Albumentity {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<BenrenBean> benren;
        private List<BenrenBean> qinglv;

        public List<BenrenBean> getBenren() {
            return benren;
        }

        public List<BenrenBean> getQinglv() {
            return qinglv;
        }

        public static class BenrenBean {
            private String id;
            private String title;
            private String fengmianImg;
            /**
             * A String, not a number, which AlbumsAdapter prints directly.
             */
            private String countPhoto;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getFengmianImg() {
                return fengmianImg;
            }

            public String getCountPhoto() {
                return countPhoto;
            }
        }
    }
}
