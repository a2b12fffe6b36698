/*
 * Chooses between prompting to install an already downloaded update and fetching it through
 * DownloadService. checkAndBind reads a saved prompt time and version code from preferences. When
 * they match the current option and the APK file is on disk, it shows the install dialog once
 * FileUtil.pastTimeHour reaches getApkIPTime; otherwise it binds the service. On connection it
 * passes the option, installs a listener and starts the download. Finishing, failing or cancelling
 * unbinds, and finishing also shows the install dialog.
 */
package cn.midedor.checkupdate.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.core.download.DownloadListner;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.FileUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PreferenceUtils;
import cn.midedor.core.view.TipsDialog;

import java.io.File;

/**
 * Description: DownloadServiceConnection
 */
public class DownloadServiceConnection implements ServiceConnection {
    private final String TAG="DownloadServiceManager";

    private Activity activity;
    private CheckUpdateOption option;

    public DownloadServiceConnection(Activity activity,CheckUpdateOption option){
        this.option=option;
        this.activity=activity;
    }

    /**
     * 显示安装对话框
     *
     * @param apk
     */
    private void showInstallDialog(final File apk) {
        // Choosing later records the current time and the offered version code, which sends the
        // next checkAndBind into the prompt branch instead of downloading again; installing resets
        // both to zero.
        TipsDialog tipsDialog=new TipsDialog(activity,"稍后安装", "立即安装",option,new TipsDialog.OnTipsListener() {
            @Override
            public void onCancel() {
                PreferenceUtils.setPrefLong("promptTime",System.currentTimeMillis());
                PreferenceUtils.setPrefInt("newAppVersionCode",Integer.valueOf(option.getNewAppVersionCode()));
            }

            @Override
            public void onConfirm() {
                PreferenceUtils.setPrefLong("promptTime",0L);
                PreferenceUtils.setPrefInt("newAppVersionCode",0);
                AppUtil.installProcess(apk, activity);
            }
        });
        tipsDialog.setDisappear(false);
        tipsDialog.show();
    }

    private void unbind(){
        MLog.i(TAG,"=== 下载服务 unbindService() ===");
        activity.unbindService(this);
    }

    public void checkAndBind() {
        Long promptTime=PreferenceUtils.getPrefLong("promptTime",0L);
        Integer newAppVersionCode=PreferenceUtils.getPrefInt("newAppVersionCode",0);
        File newApk=new File(option.getFilePath(),option.getFileName());

        // All four must hold: a deferred prompt was stored, a version was stored, it equals the
        // offered version, and the file still exists. Example: saved code 12, offered code 12 and
        // the file present take this branch; a saved code of 11 binds and downloads again.
        if(promptTime>0 && newAppVersionCode>0 && newAppVersionCode.equals(Integer.valueOf(option.getNewAppVersionCode())) && newApk.exists()){
            // Before the threshold is reached nothing happens: no dialog is shown and no service
            // is bound.
            if(FileUtil.pastTimeHour(promptTime)>=option.getApkIPTime()){
                showInstallDialog(newApk);
            }
        }else {
            Intent intent = new Intent(activity, DownloadService.class);
            // BIND_AUTO_CREATE creates the service if needed; the rest of the work continues in
            // onServiceConnected.
            activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onBindingDied(ComponentName name){
        MLog.e(TAG,"=== 下载服务 onBindingDied() ===");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MLog.e(TAG,"=== 下载服务连接成功 ===");
        ((DownloadService.DownloadBinder)service).setOption(option);
        DownloadService downloadService = ((DownloadService.DownloadBinder)service).getService();

        downloadService.setCallback(new DownloadListner() {
            @Override
            public void onStart() {
                MLog.i(TAG,"=== 后台 下载开始 已为你启动后台下载... ===");
            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onFinished(final File apk) {
                MLog.i(TAG,"=== 后台 下载完成 ===apk:"+apk.getAbsolutePath());
                // Unbinds before showing the dialog, releasing the service as soon as the file is
                // ready.
                unbind();
                showInstallDialog(apk);
            }

            @Override
            public void onFailure(String msg) {
                MLog.i(TAG,"=== 后台 下载失败 ===msg:"+msg);

                unbind();
            }

            @Override
            public void onPause() {
                MLog.e(TAG,"=== 后台 下载暂停 ===");
            }

            @Override
            public void onCancel() {
                MLog.i(TAG,"=== 后台 下载取消 ===");
                unbind();
            }
        });
        // Starts only after the callback is set, so the first forwarded event already reaches this
        // listener.
        downloadService.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MLog.e(TAG,"=== 下载服务断开连接 ===");
    }
}
