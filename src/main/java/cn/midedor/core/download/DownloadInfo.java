/*
 * Value holder for one download: source URL, target folder, file name and cache time, set once in
 * a constructor and only read afterwards.
 */
package cn.midedor.core.download;

/**
 * 远程下载参数类
 */
public class DownloadInfo {
    private String url, path, fileName;
    /**
     * Boxed Long, so the three-argument constructor leaves it null while the four-argument one
     * always sets it.
     */
    private Long cacheTime;

    public DownloadInfo(long cacheTime,String url, String path, String fileName) {
        this.url = url;
        this.path = path;
        this.fileName = fileName;
        this.cacheTime=cacheTime;
    }

    public DownloadInfo(String url, String path, String fileName) {
        this.url = url;
        this.path = path;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Long getCacheTime() {
        return cacheTime;
    }
}
