package com.fentetia.dyshop.store.global.sign;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible, deterministic encryption of short texts (passwords): AES over UTF-8, written as
 * hex, so the same input always gives the same text and Decrypt(Encrypt(s)) is s.
 */
public class SecureHelper {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecretKeySpec KEY = new SecretKeySpec("dyshop.store.key".getBytes(UTF8), "AES");

    public static String Encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            byte[] bytes = cipher.doFinal(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the plain text, or "" when the text is not one that Encrypt wrote
     */
    public static String Decrypt(String hex) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(bytes), UTF8);
        } catch (Exception e) {
            return "";
        }
    }
}
