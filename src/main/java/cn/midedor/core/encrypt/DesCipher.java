/*
 * Encrypts and decrypts byte arrays with DES in ECB mode with PKCS5 padding. Both public methods
 * turn the raw password bytes into a key through createKey and then run one doFinal over the whole
 * input. So decrypt only reverses encrypt when it is given the same password bytes.
 */
package cn.midedor.core.encrypt;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * des加密解密
 */
public abstract class DesCipher {

    /**
     * DESKeySpec uses the first 8 bytes of password and throws InvalidKeyException when fewer than
     * 8 are given; extra bytes are ignored.
     */
    private static Key createKey(byte[] password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        DESKeySpec dks = new DESKeySpec(password);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(dks);
    }

    /**
     * 解密
     *
     * @param data     加密的数据
     * @param password 密码
     */
    public static byte[] decrypt(byte[] data, byte[] password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        Key k = createKey(password);

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, k);

        // The input length must be a multiple of 8 bytes, and a wrong key or altered data usually
        // shows up here as BadPaddingException.
        return cipher.doFinal(data);
    }

    /**
     * 加密
     *
     * @param data     加密的数据
     * @param password 密钥
     */
    public static byte[] encrypt(byte[] data, byte[] password) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
        Key k = createKey(password);

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, k);

        // PKCS5 padding always adds 1 to 8 bytes, so 10 input bytes give 16 output bytes and 16
        // give 24.
        return cipher.doFinal(data);
    }

}
