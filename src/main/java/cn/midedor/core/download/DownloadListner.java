/*
 * Callbacks for one download: start, progress as a fraction of the total length, the finished
 * file, a failure message, pause and cancel.
 */
package cn.midedor.core.download;

import java.io.File;

/**
 * 远程下载监听
 */

public interface DownloadListner {

    public void onStart();

    public void onProgress(float progress);

    public void onFinished(File apk);

    public void onFailure(String msg);

    public void onPause();

    public void onCancel();
}
