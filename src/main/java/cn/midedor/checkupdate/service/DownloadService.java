/*
 * Runs one update download inside a bound service and forwards its events to a client listener. A
 * client binds, passes options through DownloadBinder.setOption, sets a listener with setCallback
 * and then calls start; start reads the option fields, so setOption must come first. start
 * registers a task with the shared DownloadManager and runs it at once only when NetUtil.isWiFi is
 * true. It also registers a connectivity receiver whose onNetChanged pauses on NETWORK_NONE or
 * NETWORK_MOBILE and resumes on NETWORK_WIFI. Finishing, failing or cancelling unregisters that
 * receiver before forwarding.
 */
package cn.midedor.checkupdate.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.core.download.DownloadListner;
import cn.midedor.core.download.DownloadManager;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.NetBroadcastReceiver;
import cn.midedor.core.utils.NetUtil;
import cn.midedor.core.utils.NetworkType;

import java.io.File;

/**
 * 基于OkHttp的断点多线程下载(后台服务)
 */

public final class DownloadService extends Service
        implements DownloadListner , NetBroadcastReceiver.NetChangedListener{
    /**
     * Client listener for the forwarded callbacks; null until setCallback, and every forward
     * checks for null first.
     */
    private DownloadListner listener;
    private DownloadManager downloadManager;
    private CheckUpdateOption option;
    private NetBroadcastReceiver netReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder per bind; the client casts it back to DownloadBinder, which works only when
        // client and service share a process.
        return new DownloadBinder();
    }

    class DownloadBinder extends Binder {
        DownloadService getService() {
            return DownloadService.this;
        }

        void setOption(final CheckUpdateOption option) {
            DownloadService.this.option=option;
        }


    }

    /**
     * 开始下载
     */
    public void start() {
        downloadManager=DownloadManager.getInstance();
        // The task is keyed by the new app URL, and every later call in this class passes that
        // same URL.
        downloadManager.add(option.getCacheTime(),option.getNewAppUrl(),option.getFilePath(),option.getFileName(),this);
        // On other networks the task stays queued without starting until onNetChanged reports
        // NETWORK_WIFI.
        if (NetUtil.isWiFi(AppUtil.getAppContext())) {//当前的网络连接是WIFI
            downloadManager.download(option.getNewAppUrl());
        }
        netReceiver=new NetBroadcastReceiver();
        netReceiver.setOnNetChangedListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so it is unregistered there too, either by a
        // terminal callback or by onDestroy.
        AppUtil.getAppContext().getApplicationContext().registerReceiver(netReceiver, filter);
    }

    @Override
    public void onNetChanged(NetworkType networkType) {
        switch (networkType) {
            case NETWORK_NONE://当前的网络不可用
                if(downloadManager.isDownloading(option.getNewAppUrl())){//如果当前正在下载,那么就暂停下载
                    downloadManager.pause(option.getNewAppUrl());
                }
                break;
            case NETWORK_WIFI://当前的网络是WIFI
                // Keeps repeated Wi-Fi broadcasts from starting a task that is already running.
                if(!downloadManager.isDownloading(option.getNewAppUrl())){//如果当前没有正在下载,那么就启动下载
                    downloadManager.download(option.getNewAppUrl());
                }
                break;
            case NETWORK_MOBILE://当前的网络是移动网络
                if(downloadManager.isDownloading(option.getNewAppUrl())){//如果当前正在下载,那么就暂停下载
                    downloadManager.pause(option.getNewAppUrl());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netReceiver != null) {
            AppUtil.getAppContext().getApplicationContext().unregisterReceiver(netReceiver);
        }
    }

    /**
     * 设置远程下载监听
     */
    public void setCallback(DownloadListner listener) {
        this.listener = listener;
    }

    /**
     * 远程下载监听回调接口实现
     */
    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onProgress(float progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onFinished(File apk) {
        // Nulling the field after unregistering stops onDestroy or a later callback from
        // unregistering it a second time.
        if (netReceiver != null) {
            AppUtil.getAppContext().getApplicationContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        if (listener != null) {
            listener.onFinished(apk);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (netReceiver != null) {
            AppUtil.getAppContext().getApplicationContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        if (listener != null) {
            listener.onFailure(msg);
        }
    }

    @Override
    public void onPause() {
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void onCancel() {

        if (netReceiver != null) {
            AppUtil.getAppContext().getApplicationContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }

        if (listener != null) {
            listener.onCancel();
        }
    }
}
