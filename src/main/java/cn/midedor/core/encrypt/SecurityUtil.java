/*
 * Turns DesCipher into a text API. Encrypting takes the UTF-8 bytes and returns Base64 without
 * line breaks, and decrypting undoes the same steps in reverse, so only the same password bytes
 * round-trip.
 */
package cn.midedor.core.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * DesCipher 的字符串形式：明文 UTF-8 加密后以 Base64 表示
 */
public class SecurityUtil {

    /**
     * @return 密文的 Base64；失败时返回 ""
     */
    public static String encryptDes(String data, byte[] password) {
        try {
            return Base64.encodeToString(DesCipher.encrypt(data.getBytes(StandardCharsets.UTF_8), password), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, whether bad Base64, a wrong key or a cipher error, is printed and
            // swallowed here.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return 明文；密文无法解开时返回 ""
     */
    public static String decryptDes(String data, byte[] password) {
        try {
            return new String(DesCipher.decrypt(Base64.decode(data, Base64.NO_WRAP), password), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // An empty plaintext also decrypts to "", so the result alone can't tell that case
            // from a failure.
            e.printStackTrace();
            return "";
        }
    }
}
