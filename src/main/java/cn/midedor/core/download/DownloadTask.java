/*
 * Downloads one file as two byte ranges in parallel and reports through a DownloadListner on the
 * thread whose Looper this Handler was created on. When FileUtil.checkNewApkExpires is true, start
 * reports the existing file as finished without a request. Otherwise it clears stale partial
 * files, makes one request to learn the length, sizes a .tmp file and calls downloadPart for each
 * range. Each part resumes from the position saved in its own .cache file, writes into the shared
 * .tmp file and checks the pause and cancel flags between buffers. Workers post message codes, and
 * handleMessage counts them so the listener hears each outcome once.
 */
package cn.midedor.core.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.midedor.core.utils.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 基于OkHttp的断点多线程下载 (两个线程分段下载)
 */

public class DownloadTask extends Handler {

    private static String TAG = "DownloadTask";

    /**
     * Number of ranges; cache file names, threadProgress and the message counters all depend on
     * it.
     */
    private final int threadCount = 2;
    private File tmpFile;
    private long totalLength;
    /**
     * Bytes written per range, indexed by part number; handleMessage sums them for progress.
     */
    private long[] threadProgress;
    /**
     * Volatile because OkHttp callback threads read them while other threads set them.
     */
    private volatile boolean pauseRequested, cancelRequested, downloading = false;

    private final int MSG_ERROR = -1, MSG_NO_SPACE = -2, MSG_START = 0, MSG_PROGRESS = 1, MSG_FINISH = 2, MSG_PAUSE = 3, MSG_CANCEL = 4, MSG_EXIST = 5;

    /**
     * Changed only in handleMessage, on the Handler thread; reset clears them after each completed
     * outcome.
     */
    private int finishCount;
    private int cancelCount;
    private int pauseCount;

    private DownloadInfo taskInfo;
    private DownloadHttpClient httpClient;
    private DownloadListner listener;

    public DownloadTask(DownloadInfo taskInfo, DownloadListner listener) {
        this.taskInfo = taskInfo;
        this.listener = listener;
        threadProgress = new long[threadCount];
        httpClient = DownloadHttpClient.getInstance();
    }

    /**
     * 发送消息码
     */
    private void sendCode(int code) {
        // Queues the code on this Handler, so listener calls happen on its Looper thread rather
        // than on network threads.
        Message message = new Message();
        message.what = code;
        sendMessage(message);
    }

    /**
     * Returns the task to idle so start can run again; threadProgress is cleared only on cancel.
     */
    private void reset(){
        pauseRequested = false;
        cancelRequested = false;
        downloading = false;
        cancelCount = 0;
        finishCount=0;
        pauseCount = 0;
    }

    /**
     * 下载失败 (两个线程都失败时只通知一次)
     */
    private synchronized void fail() {
        // reset clears downloading, so when the second part fails it finds the flag false and
        // sends nothing.
        if (downloading) {
            reset();
            sendCode(MSG_ERROR);
        }
    }

    /**
     * 启动下载
     */
    public synchronized void start() {

        boolean isExpired=false;
        try {
            // A true result means the complete file is reused: it is reported as finished without
            // any request, and downloading is never set.
            isExpired=FileUtil.checkNewApkExpires(taskInfo.getCacheTime(),taskInfo.getPath(), taskInfo.getFileName());
            if(isExpired){
                sendCode(MSG_EXIST);
                return ;
            }

            // Stale partial data deletes the .tmp file and both .cache files, so each part
            // restarts from the beginning of its range.
            isExpired=FileUtil.checkTmpFileExpires(taskInfo.getCacheTime(),taskInfo.getPath(), taskInfo.getFileName());
            if(isExpired){
                deleteTmpFile();
                deleteCacheFiles();
            }

            // A repeat start while running does nothing; because the method is synchronized and
            // the flag is set before the request, overlapping calls also stop here.
            if (downloading) {
                return;
            }
            downloading = true;

            //开始
            httpClient.download(taskInfo.getUrl(), new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "==开始下载 ==onFailure()===请求失败===");
                    reset();
                    sendCode(MSG_ERROR);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Sent for every response, including non-200 ones that then fail straight
                    // after.
                    sendCode(MSG_START);
                    if (HttpURLConnection.HTTP_OK != response.code()) {
                        close(response.body());
                        reset();
                        sendCode(MSG_ERROR);
                        return;
                    }

                    if (response.body() != null) {
                        // Only the length is used from this first response; its body is closed
                        // unread.
                        totalLength = response.body().contentLength();
                        close(response.body());
                    }

                    //设置临时文件大小
                    tmpFile = new File(taskInfo.getPath(), taskInfo.getFileName() + ".tmp");
                    if (!tmpFile.getParentFile().exists()) {
                        tmpFile.getParentFile().mkdirs();
                    }
                    RandomAccessFile accessFile = new RandomAccessFile(tmpFile, "rw");
                    try {
                        // Preallocating the full length lets both parts seek to their own offsets
                        // and write independently.
                        accessFile.setLength(totalLength);//设置临时文件大小
                    } catch (Exception e) {
                        close(accessFile);
                        fail();
                        return;
                    }
                    accessFile.close();

                    //划分区间
                    long range = totalLength / threadCount;
                    for (int i = 0; i < threadCount; i++) {
                        long start = i * range, end = (i + 1) * range - 1;
                        if (i == threadCount - 1) {
                            end = totalLength - 1;
                        }
                        // downloadPart only enqueues its request, so this loop returns at once.
                        downloadPart(start, end, i);
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "==开始下载 ==onFailure()===下载失败===");
            // Reached when the file checks or setup throw; clearing downloading lets a later start
            // retry.
            reset();
            sendCode(MSG_ERROR);
        }
    }


    /**
     * 指定区间下载
     */
    public void downloadPart(final long startPos, final long endPos, final int threadNum) throws IOException {
        // Each part has its own .cache file holding the absolute byte position reached, as decimal
        // text.
        final File cacheFile = new File(taskInfo.getPath(), taskInfo.getFileName() + "_" + threadNum + ".cache");
        // Opening in rwd mode creates an empty file when none exists; readLine then returns null
        // and the part starts at startPos.
        final RandomAccessFile cacheAccessFile = new RandomAccessFile(cacheFile, "rwd");

        //从缓存文件读取断点位置
        long downloadPos = startPos;
        if (cacheFile.exists()) {
            String startPosString = cacheAccessFile.readLine();
            if (startPosString != null) {
                downloadPos = Integer.valueOf(startPosString);
            }
        }

        // Final copy for the callback, which starts writing the .tmp file at this position.
        final long offset = downloadPos;
        httpClient.enqueueRange(taskInfo.getUrl(), downloadPos, endPos, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                close(cacheAccessFile);
                fail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 206 Partial Content is accepted; a server that ignores Range answers 200
                // and the part fails.
                if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                    close(response.body(), cacheAccessFile);
                    fail();
                    return;
                }

                InputStream is = response.body().byteStream();

                RandomAccessFile accessFile = new RandomAccessFile(tmpFile, "rw");
                accessFile.seek(offset);
                // A 4096-byte buffer (1024 shifted left by 2).
                byte[] buffer = new byte[1024 << 2];
                int length = -1;
                int total = 0;
                try {
                    while ((length = is.read(buffer)) > 0) {
                        // The flags are checked after each read and before writing, so the buffer
                        // just read is not written and is fetched again on resume from the saved
                        // position.
                        if (cancelRequested) {
                            close(cacheAccessFile, is, response.body(), accessFile);
                            deleteCacheFiles();
                            sendCode(MSG_CANCEL);
                            return;
                        }
                        if (pauseRequested) {
                            close(cacheAccessFile, is, response.body(), accessFile);
                            sendCode(MSG_PAUSE);
                            return;
                        }
                        accessFile.write(buffer, 0, length);
                        total += length;
                        long currPos = offset + total;
                        // Overwrites the saved position at the start of the file after every
                        // buffer, and rwd mode writes it through to storage. Example: offset 500
                        // plus 4096 bytes written saves 4596.
                        cacheAccessFile.seek(0);
                        cacheAccessFile.write((currPos + "").getBytes("UTF-8"));

                        // Counted from the range start, so bytes saved by earlier sessions are
                        // included.
                        threadProgress[threadNum] = currPos - startPos;
                        sendCode(MSG_PROGRESS);
                    }
                } catch (IOException e) {
                    close(cacheAccessFile, is, response.body(), accessFile);
                    fail();
                    return;
                }
                close(cacheAccessFile, is, response.body(), accessFile);
                // Deleting the .cache file marks this part complete on disk.
                cacheFile.delete();
                // Sent once per part; handleMessage acts only after both have arrived.
                sendCode(MSG_FINISH);
            }
        });
    }


    /**
     * 关闭资源操作
     */
    public void close(Closeable... closeables) {
        // Null entries are skipped; the nulling in finally clears only this varargs array, not the
        // caller's variables.
        int length = closeables.length;
        try {
            for (int i = 0; i < length; i++) {
                Closeable closeable = closeables[i];
                if (null != closeable) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            for (int i = 0; i < length; i++) {
                closeables[i] = null;
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Only sets a flag; running parts stop at their next buffer and onPause arrives later
        // through handleMessage. Has no effect when not downloading.
        if (downloading) {
            pauseRequested = true;
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        // The flag stops running parts at their next buffer, while the files are deleted at once.
        cancelRequested = true;
        deleteCacheFiles();
        deleteTmpFile();
        // When nothing is running no part will send MSG_CANCEL, so onCancel is called directly
        // here.
        if (!downloading && listener != null) {
            deleteCacheFiles();
            reset();
            listener.onCancel();
        }
    }

    /**
     * 删除缓存文件
     */
    public void deleteCacheFiles() {
        for (int i = 0; i < threadCount; i++) {
            File cacheFile = new File(taskInfo.getPath(), taskInfo.getFileName() + "_" + i + ".cache");
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
    }

    /**
     * 删除tmp缓存文件
     */
    public void deleteTmpFile() {
        File tmpFile = new File(taskInfo.getPath(), taskInfo.getFileName() + ".tmp");
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Estimates progress from files on disk, so it works without a running download: each saved
     * .cache position minus that part's start, summed and divided by the .tmp length. Example: a
     * 1000-byte .tmp with saved positions 300 and 700 gives (300 + 200) / 1000 = 0.5.
     */
    public float getProgress() {
        float total = 0f;
        RandomAccessFile accessFile=null;
        try {
            File tmpFile = new File(taskInfo.getPath(), taskInfo.getFileName() + ".tmp");
            if (!tmpFile.exists()) {
                return 0f;
            }
            long tmpLength = tmpFile.length();
            long range = tmpLength / threadCount;

            for (int i = 0; i < threadCount; i++) {
                long start = i * range;
                File cacheFile = new File(taskInfo.getPath(), taskInfo.getFileName() + "_" + i + ".cache");
                accessFile = new RandomAccessFile(cacheFile, "rwd");
                if (cacheFile.exists()) {
                    String startPosString = accessFile.readLine();
                    if (startPosString != null) {
                        total += (Long.valueOf(startPosString) - start);
                    }
                }
                accessFile.close();
            }
            total = total * 1f / tmpLength;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(accessFile!=null){
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return total;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Without a listener every message is dropped, including the final rename of the .tmp
        // file.
        if (listener == null) {
            return;
        }
        File apkFile = null;
        switch (msg.what) {
            case MSG_START:
                listener.onStart();
                break;
            case MSG_PROGRESS:
                long currentProgress = 0;
                for (long total : threadProgress) {
                    currentProgress += total;
                }
                // Sums the parts and divides by the length from the first response. Example: 300 +
                // 200 bytes of 1000 reports 0.5.
                listener.onProgress(1f * currentProgress / totalLength);
                break;
            case MSG_FINISH:
                finishCount++;
                // The first MSG_FINISH is only counted; the second renames .tmp to the final name
                // and reports that file.
                if(finishCount%threadCount!=0){
                    break;
                }
                apkFile = new File(taskInfo.getPath(), taskInfo.getFileName());
                tmpFile.renameTo(apkFile);
                reset();
                listener.onFinished(apkFile);
                break;
            case MSG_PAUSE:
                pauseCount++;
                // Waits for one pause from each part still running: with no part finished it needs
                // two, with one finished the divisor is 1 and the first pause completes.
                if(pauseCount%(threadCount-finishCount)!=0){
                    break;
                }
                reset();
                listener.onPause();
                break;
            case MSG_CANCEL:
                cancelCount++;
                if(cancelCount%(threadCount-finishCount)!=0){
                    break;
                }
                reset();
                // Per-part progress is cleared only here, since cancel has also deleted the
                // partial files.
                threadProgress = new long[threadCount];
                listener.onCancel();
                break;
            case MSG_EXIST:
                // Reached from start when the existing file is reused, so no rename is needed.
                apkFile = new File(taskInfo.getPath(),taskInfo.getFileName());
                reset();
                listener.onFinished(apkFile);
                break;
            case MSG_NO_SPACE:
                listener.onFailure("存储空间不足");
                break;
            // One message text covers every failure sent from fail, from start and from the
            // request callbacks.
            case MSG_ERROR:
                listener.onFailure("网络链接失败，请检查当前网络环境！！！");
                break;
        }
    }
}
