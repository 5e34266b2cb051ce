/*
 * Turns a string map into a form body by URL-encoding each key and value as UTF-8 and joining the
 * pairs with '&' in the map's iteration order.
 */
package com.jalnovan.loversguard.utils.sin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class SignForInster {
    /**
     * The map as a form-encoded body, in the map's own order: k1=v1&k2=v2.
     */
    public static String maptobody(Map<String, String> map) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // The '&' goes only before pairs after the first, so an empty map gives "" and
                // there is never a leading or trailing separator.
                if (body.length() != 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return body.toString();
    }
}
