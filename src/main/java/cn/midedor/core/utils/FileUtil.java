/*
 * Supplies the app's storage paths from Const. It also decides, from a file's modification time in
 * whole hours, whether a finished apk may be reused and whether a leftover <name>.tmp partial
 * download is stale. A cache time that is null or not positive makes both checks return false.
 */
package cn.midedor.core.utils;

import cn.midedor.core.constants.Const;

import java.io.File;

/**
 * 文件路径与下载文件的缓存期（缓存期以小时计）
 */
public class FileUtil {

    public static final String PHONE_BASE_PATH = Const.BASE_PATH;

    public static String getAppDefaultPath() {
        return Const.DEFAULT_PATH();
    }

    public static String getAppExternalFilePath(String path) {
        return Const.APP_EXTERNAL_FILE_PATH(path);
    }

    /**
     * 路径或链接最后一个 "/" 之后的部分
     */
    public static String getFileName(String path) {
        // With no "/" lastIndexOf gives -1 and the whole string comes back; a trailing "/" gives
        // "".
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 下载完成的文件在且仍在缓存期内；没有缓存期（null 或不大于 0）时不算
     */
    public static boolean checkNewApkExpires(Long cacheTime, String path, String fileName) {
        File file = new File(path, fileName);
        // Example: cacheTime 24 and a file modified 23.9 hours ago gives 23 < 24, still valid;
        // from 24 hours on it no longer counts.
        return hasCacheTime(cacheTime) && file.exists() && pastTimeHour(file.lastModified()) < cacheTime;
    }

    /**
     * 未下完的 .tmp 文件已过缓存期，应丢弃；没有缓存期时不丢弃
     */
    public static boolean checkTmpFileExpires(Long cacheTime, String path, String fileName) {
        File tmp = new File(path, fileName + ".tmp");
        // Uses >=, the exact opposite of the apk check, so at 24 of 24 hours the tmp file is
        // already stale.
        return hasCacheTime(cacheTime) && tmp.exists() && pastTimeHour(tmp.lastModified()) >= cacheTime;
    }

    private static boolean hasCacheTime(Long cacheTime) {
        return cacheTime != null && cacheTime > 0;
    }

    /**
     * 从 millis 到现在过去的整小时数
     */
    public static long pastTimeHour(long millis) {
        // Integer division truncates: 119 minutes gives 1. A modification time in the future gives
        // a negative number.
        return (System.currentTimeMillis() - millis) / (60 * 60 * 1000L);
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
