/*
 * Computes an MD5 digest of UTF-8 text and writes two hex digits per byte, giving a 32-character
 * string.
 */
package com.callaren.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /**
     * 小写十六进制MD5
     */
    public static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff makes a negative byte print as two digits, e.g. -1 becomes "ff" instead
                // of a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
