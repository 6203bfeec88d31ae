/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.bridanix.serveu.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PwdUtil {

    /**
     * 密码MD5加密（小写）
     */
    public static String getSecretPwd(String pwd) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(pwd.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns a byte such as -1 into the int 255, printed as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is among the digests every Java platform must provide, so this is not expected
            // to throw.
            throw new RuntimeException(e);
        }
    }
}
