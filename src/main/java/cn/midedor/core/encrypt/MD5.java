/*
 * Computes the MD5 digest of a string, taken as UTF-8 bytes, or of raw bytes, and returns it as 32
 * lowercase hex digits.
 */
package cn.midedor.core.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class MD5 {

    public static String md5(String data) {
        return md5(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking with 0xff keeps each byte in 0..255, and %02x pads it to two digits, so
                // 10 prints as "0a" and -1 as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers don't have to declare or catch it.
            throw new IllegalStateException(e);
        }
    }
}
