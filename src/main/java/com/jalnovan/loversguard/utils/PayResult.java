/*
 * Picks the resultStatus and result entries from the map; a missing key leaves its field null.
 */
package com.jalnovan.loversguard.utils;

import java.util.Map;

/**
 * Alipay's payV2 result map.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * rawResult must not be null.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
