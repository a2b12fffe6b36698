/*
 * Stores key-value pairs in a hidden properties file under FileUtil.PHONE_BASE_PATH, named from an
 * MD5 of the package name. Keys and values are both DES-encrypted before they are written.
 * getPropertyFile finds or creates the file. setProperty loads the whole file, adds one entry and
 * rewrites it, while getProperty encrypts the requested key to find its entry and decrypts the
 * match.
 */
package cn.midedor.core.utils;

import android.text.TextUtils;

import cn.midedor.core.encrypt.MD5;
import cn.midedor.core.encrypt.SecurityUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 私有配置文件。
 */
public class UserProperty {
    private static File getPropertyFile() throws IOException {
        // The leading dot gives a hidden name, and the same package always maps to the same file.
        String path = "/." + MD5.md5(AppUtil.getPackageName());
        File configFile = new File(FileUtil.PHONE_BASE_PATH, path);
        if (!configFile.exists()) {
            // Created empty so the readers below do not fail on a missing file.
            configFile.createNewFile();
        }
        return configFile;
    }

    public static String getProperty(String key, String d) {
        String value = "";
        // A lookup matches only if encrypting the same key text gives the stored entry name.
        String encryptedKey = SecurityUtil.encryptDes(key, "DES_KEY_PLACEHOLDER".getBytes());
        Properties properties = new Properties();
        try (BufferedReader reader = new BufferedReader(new FileReader(getPropertyFile()))) {
            properties.load(reader);
            String storedValue = properties.getProperty(encryptedKey, d);
            // d comes back unchanged when the entry is absent, so d must not be null.
            if(!d.equals(storedValue))
                value = SecurityUtil.decryptDes(storedValue, "DES_KEY_PLACEHOLDER".getBytes());
            else
                value = storedValue;
        }catch(IOException e) {
            e.printStackTrace();
            value = d;
        }

        // Null or empty results become "", and all others are trimmed.
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    public static void setProperty(String key, String value) {
        String encryptedKey = SecurityUtil.encryptDes(key, "DES_KEY_PLACEHOLDER".getBytes());
        String encryptedValue = SecurityUtil.encryptDes(value, "DES_KEY_PLACEHOLDER".getBytes());
        Properties properties = new Properties();
        try {
            // The file is read fully and closed before the FileOutputStream opens, because opening
            // that stream truncates the file and would lose every other entry.
            try (InputStream in = new FileInputStream(getPropertyFile())) {
                properties.load(in);
            }
            try (OutputStream fileOutputStream = new FileOutputStream(getPropertyFile())) {
                properties.setProperty(encryptedKey, encryptedValue);
                // store writes this as a comment line above the entries, followed by a timestamp
                // line.
                String comment = "add '" + encryptedKey + "'+ '" + encryptedValue;
                properties.store(fileOutputStream, comment);
            }
        }catch(IOException e) {
            e.printStackTrace();
        }

    }
}
