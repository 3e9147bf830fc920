package com.fentetia.dyshop.store.global.sign;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Signs a request: the MD5 (upper-case hex) of "k1=v1&k2=v2&...&key=KEY", the pairs in the
 * map's own order (callers pass a TreeMap, so the keys come sorted).
 */
public class Signature {

    public static String signature(Map<String, String> sorted, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02X", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
