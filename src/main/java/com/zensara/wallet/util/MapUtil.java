/*
 * Flattens multi-valued request params to one value per key, then either signs them or serializes
 * them to JSON. Both go through flat, so the sign and the body list the same keys in the same
 * order.
 */
package com.zensara.wallet.util;

import com.google.gson.Gson;
import com.zensara.wallet.http.Http;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request params (each key's first value, in insertion order) as a sign and as the JSON body.
 */
public class MapUtil {

    /**
     * MD5 of "k1=v1&k2=v2&...&key=" + Http.key.
     */
    public static String getSign(Map<String, List<String>> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : flat(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // {a:[1,2], b:[x]} signs "a=1&b=x&key=" followed by Http.key, and no params sign just
        // "key=" plus the key.
        return EncryptUtil.md5Encrypt(sb.append("key=").append(Http.key).toString());
    }

    public static String getSignValue(Map<String, List<String>> params) {
        return new Gson().toJson(flat(params));
    }

    private static Map<String, String> flat(Map<String, List<String>> params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            // Keys with a null or empty list are dropped from both the sign and the body.
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                map.put(e.getKey(), e.getValue().get(0));
            }
        }
        return map;
    }
}
