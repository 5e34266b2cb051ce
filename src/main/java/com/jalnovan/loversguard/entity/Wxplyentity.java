/*
 * Reply used to start a WeChat payment. Besides a code and a message, it nests info, then
 * responseData, then app_response. The six Strings of app_response match the fields of a WeChat
 * SDK pay request, and errorMsg sits at the info level. Any level can be null, so a reader checks
 * each step down the chain.
 */
package com.jalnovan.loversguard.entity;

public class Wxplyentity {
    private int code;
    private String msg;
    private InfoBean info;

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String errorMsg;
        private ResponseDataBean responseData;

        public String getErrorMsg() {
            return errorMsg;
        }

        public ResponseDataBean getResponseData() {
            return responseData;
        }

        public static class ResponseDataBean {
            /**
             * Named with an underscore, like its getter, so a reflective parser matches it to a
             * key spelled the same way.
             */
            private AppResponseBean app_response;

            public AppResponseBean getApp_response() {
                return app_response;
            }

            public static class AppResponseBean {
                private String appid;
                private String partnerid;
                private String prepayid;
                private String noncestr;
                private String timestamp;
                private String sign;

                public String getAppid() {
                    return appid;
                }

                public String getPartnerid() {
                    return partnerid;
                }

                public String getPrepayid() {
                    return prepayid;
                }

                public String getNoncestr() {
                    return noncestr;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public String getSign() {
                    return sign;
                }
            }
        }
    }
}
