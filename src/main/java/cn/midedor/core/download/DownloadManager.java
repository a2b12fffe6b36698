/*
 * Single shared registry of DownloadTask objects keyed by URL. add builds a DownloadInfo, using
 * the app's external "down" folder when the path is empty and the URL's last path segment when the
 * name is empty. The other methods look up each given URL and act on its task if found. Unknown
 * URLs are ignored, or report zero progress and not downloading. cancel is the only call that
 * removes an entry.
 */
package cn.midedor.core.download;

import android.text.TextUtils;

import cn.midedor.core.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于OkHttp的断点多线程下载 下载管理器
 * 说明：
 * 取消=删除下载项
 */

public class DownloadManager {

    private static DownloadManager instance;

    /**
     * One task per URL; a second add for the same URL replaces the stored task object without
     * stopping the earlier one.
     */
    private Map<String, DownloadTask> taskMap;

    private String cacheDir;

    private DownloadManager(){
        taskMap = new HashMap<>();
    }

    /**
     * Resolved on first use and cached; an empty result is looked up again on the next call.
     */
    private String getCacheDir() {
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = FileUtil.getAppExternalFilePath("down");
        }
        return cacheDir;
    }

    /**
     * Lazily creates the single instance, with creation done under the class lock.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void add(long cacheTime,String url,String path,String fileName,DownloadListner listner) {
        if (TextUtils.isEmpty(path)) {
            path = getCacheDir();
        }
        if (TextUtils.isEmpty(fileName)) {
            // Example: a URL ending in /files/app.apk gives app.apk; a URL without a slash keeps
            // the whole string, since lastIndexOf returns -1 and substring starts at 0.
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        taskMap.put(url, new DownloadTask(new DownloadInfo(cacheTime,url,path,fileName), listner));
    }

    public void add(String url, DownloadListner listener) {
        // Null path and name fall back to the defaults in the four-argument add.
        add(url, null, null, listener);
    }

    public void add(String url, String path, DownloadListner listener) {
        add(url, path, null, listener);
    }

    public void add(String url, String path, String fileName, DownloadListner listener) {
        if (TextUtils.isEmpty(path)) {
            path = getCacheDir();
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        // Built without a cache time, so DownloadInfo leaves it null.
        taskMap.put(url, new DownloadTask(new DownloadInfo(url, path, fileName), listener));
    }

    public void cancel(String... urls) {
        for (String url : urls) {
            DownloadTask task = taskMap.get(url);
            if (task != null) {
                task.cancel();
                // After removal, download, pause and the other lookups do nothing for this URL
                // until it is added again.
                taskMap.remove(url);
            }
        }
    }

    public void cleanCacheFile(String url){
        DownloadTask task = taskMap.get(url);
        if(task!=null){
            task.deleteCacheFiles();
        }
    }

    public void cleanTmpFile(String url){
        DownloadTask task = taskMap.get(url);
        if(task!=null){
            task.deleteTmpFile();
        }
    }

    public void download(String... urls) {
        for (String url : urls) {
            DownloadTask task = taskMap.get(url);
            if (task != null) {
                task.start();
            }
        }
    }

    /**
     * 下载进度显示
     * @param url
     * @return
     */
    public float getCacheProgress(String url){
        DownloadTask task = taskMap.get(url);
        if(task!=null){
            return task.getProgress();
        }
        return 0f;
    }

    public boolean isDownloading(String... urls) {
        boolean isDownloading = false;
        for (String url : urls) {
            DownloadTask task = taskMap.get(url);
            if (task != null) {
                // True if at least one of the given URLs has a running task.
                isDownloading = isDownloading || task.isDownloading();
            }
        }
        return isDownloading;
    }

    public void pause(String... urls) {
        for (String url : urls) {
            DownloadTask task = taskMap.get(url);
            if (task != null) {
                task.pause();
            }
        }
    }

}
