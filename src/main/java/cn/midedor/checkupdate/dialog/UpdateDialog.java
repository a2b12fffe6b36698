/*
 * Update prompt that shows release details, tracks an APK download and offers to install it. On
 * creation it inflates its layout and registers a listener with the shared DownloadManager for the
 * option's URL. It then wires the buttons and reads the cache state to choose an initial mode:
 * install-ready if a completed APK is still valid, otherwise start or resume. A forced update
 * downloads inside the dialog and cannot be dismissed, and its negative button ends the process.
 * An optional update hands the download to DownloadServiceConnection and closes the dialog.
 */
package cn.midedor.checkupdate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.checkupdate.service.DownloadServiceConnection;
import cn.midedor.core.download.DownloadListner;
import cn.midedor.core.download.DownloadManager;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.FileUtil;
import cn.midedor.core.utils.ViewUtil;
import cn.midedor.core.view.CompatTextView;
import cn.midedor.core.view.NumberProgressBar;
import cn.midedor.core.view.TipsDialog;

import java.io.File;

class UpdateDialog extends Dialog {

    private DownloadManager downloadManager;
    private CheckUpdateOption option;
    private Activity activity;

    private TextView versionView;
    private TextView sizeView;
    private TextView descView;
    private TextView logView;
    private CompatTextView negativeButton;
    private CompatTextView positiveButton;
    private NumberProgressBar progressBar;
    private TextView appNameView;
    private TextView dateView;

    /**
     * Set either from a valid cached APK in refreshViews or from the finished download, and read
     * when installing.
     */
    private File apkFile;
    private boolean apkReady;
    /**
     * Time of the last accepted positive click, used to ignore repeats that come within 500 ms.
     */
    private long lastClickTime;

    UpdateDialog(Context context) {
        super(context, ViewUtil.findStyleByName(context, "XtSdkDialogStyle"));
        // The context must be an Activity; any other Context fails this cast.
        this.activity = (Activity) context;
    }

    /**
     * Views are looked up by resource name at runtime, so the inflated layout must define each of
     * these ids.
     */
    private void bindViews() {
        versionView = findViewById(ViewUtil.findIDByName(activity, "check_update_version_code"));
        sizeView = findViewById(ViewUtil.findIDByName(activity, "check_update_version_size"));
        descView = findViewById(ViewUtil.findIDByName(activity, "check_update_version_log"));
        progressBar = findViewById(ViewUtil.findIDByName(activity, "check_update_progress"));
        negativeButton = findViewById(ViewUtil.findIDByName(activity, "check_update_negative"));
        positiveButton = findViewById(ViewUtil.findIDByName(activity, "check_update_positive"));
        appNameView = findViewById(ViewUtil.findIDByName(activity, "check_update_app_name"));
        dateView = findViewById(ViewUtil.findIDByName(activity, "check_update_date"));
        logView = findViewById(ViewUtil.findIDByName(activity, "check_update_log"));
    }

    private void setListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the URL is downloading, this button pauses the download. Otherwise it
                // exits the process or dismisses the dialog, depending on whether the update is
                // forced.
                if (!downloadManager.isDownloading(option.getNewAppUrl())) {
                    onNegativeClick();
                } else {
                    downloadManager.pause(option.getNewAppUrl());
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a click at 1300 ms after one accepted at 1000 ms is 300 ms apart and is
                // ignored, while a click at 1600 ms passes.
                if ((System.currentTimeMillis() - lastClickTime) < 500) return;
                lastClickTime = System.currentTimeMillis();
                if (apkReady) {
                    AppUtil.installProcess(apkFile, activity);
                } else {
                    startUpdate();
                }
            }
        });
    }

    private void startUpdate() {
        if (option.isForceUpdate()) {
            // Stays disabled until the listener's onPause or onFinished makes it clickable again.
            positiveButton.setClickable(false);
            if (!TextUtils.isEmpty(option.getNewAppUrl())) {
                if (!downloadManager.isDownloading(option.getNewAppUrl())) {
                    downloadManager.download(option.getNewAppUrl());
                }
            }
        } else {
            if (!TextUtils.isEmpty(option.getNewAppUrl())) {
                // The option goes to the download service, and the dialog closes whether or not a
                // URL was present.
                new DownloadServiceConnection(activity, option).checkAndBind();
            }
            dismiss();
        }
    }

    @SuppressWarnings("all")
    private void onNegativeClick() {
        // A forced update leaves no way to keep using the app, so declining terminates the
        // process.
        if (option.isForceUpdate()) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            dismiss();
        }

    }

    private void refreshViews() {
        if (option.isForceUpdate()) {
            setCancelable(false);
            negativeButton.setText("退出应用");
        }
        if (TextUtils.isEmpty(option.getNewAppVersionName())) {
            versionView.setVisibility(View.GONE);
        } else {
            versionView.setText("版本编号：" + option.getNewAppVersionName());
        }
        if (TextUtils.isEmpty(option.getNewAppSize())) {
            sizeView.setVisibility(View.GONE);
        } else {
            // The size is shown as given plus an M suffix; for example "12.5" becomes 新版大小：12.5M.
            sizeView.setText("新版大小：" + option.getNewAppSize() + "M");
        }
        if (TextUtils.isEmpty(option.getNewAppUpdateDesc())) {
            descView.setVisibility(View.GONE);
            logView.setVisibility(View.GONE);
        } else {
            descView.setText(option.getNewAppUpdateDesc());
        }
        if (TextUtils.isEmpty(option.getAppName())) {
            appNameView.setVisibility(View.GONE);
        } else {
            appNameView.setText(option.getAppName());
        }
        if (TextUtils.isEmpty(option.getNewAppReleaseTime())) {
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setText("发布时间：" + option.getNewAppReleaseTime());
        }
        Log.e("Check", "---> " + option.getCacheTime());
        // A completed APK that is still within the cache time goes straight to install mode and
        // skips restoring progress.
        boolean state = FileUtil.checkNewApkExpires(option.getCacheTime(), option.getFilePath(), option.getFileName());
        if (state) {
            apkFile = new File(option.getFilePath(), option.getFileName());
            positiveButton.setText("点击安装");
            apkReady = true;
            positiveButton.setClickable(true);
            progressBar.setProgress(100);
            return;
        } else {
            boolean result = FileUtil.checkTmpFileExpires(option.getCacheTime(), option.getFilePath(), option.getFileName());
            // When the temporary file check returns true, both the cached and the temporary
            // download data for the URL are removed before progress is read.
            if (result) {
                downloadManager.cleanCacheFile(option.getNewAppUrl());
                downloadManager.cleanTmpFile(option.getNewAppUrl());
            }
        }
        Float progress = downloadManager.getCacheProgress(option.getNewAppUrl());
        // Progress is a fraction scaled to percent; for example 0.42 shows as 42.
        progressBar.setProgress((int) (progress * 100));
        // Any saved partial progress relabels the button to offer resuming.
        if (!progress.equals(0f)) {
            positiveButton.setText("继续下载");
        }
    }

    private void startDownload() {
        // Must run before refreshViews and before any click, because both use downloadManager.
        downloadManager = DownloadManager.getInstance();
        downloadManager.add(option.getCacheTime(), option.getNewAppUrl(), option.getFilePath(), option.getFileName(), new DownloadListner() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(String errMsg) {
                // Calls this listener's own onPause to restore the buttons before showing the
                // error.
                onPause();
                new TipsDialog(activity, errMsg, new TipsDialog.OnTipsListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                    }
                }).show();
            }

            @Override
            public void onFinished(File file) {
                // Switches to install mode and also starts the installation after one second,
                // without waiting for a click.
                positiveButton.setClickable(true);
                negativeButton.setText("退出应用");
                apkFile = file;
                positiveButton.setText("点击安装");
                apkReady = true;
                positiveButton.setClickable(true);
                // Handler() binds to the looper of the thread that delivers onFinished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.installProcess(apkFile, activity);
                    }
                }, 1000);
            }

            @Override
            public void onPause() {
                positiveButton.setClickable(true);
                positiveButton.setText("继续下载");
                negativeButton.setText("退出应用");
            }

            @Override
            public void onProgress(float progress) {
                progressBar.setProgress((int) (progress * 100.0f));
            }

            @Override
            public void onStart() {
                positiveButton.setText("正在下载...");
                negativeButton.setText("暂停下载");
            }
        });
    }

    void setOption(CheckUpdateOption option) {
        // Fails fast on null, because every view refresh and download call reads option.
        if (option == null) throw new NullPointerException("option==null");
        this.option = option;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(ViewUtil.findLayoutByName(activity, "xt_dialog_check_update_layout"), null));
        ViewUtil.hideNavigationBar(getWindow());
        // Order matters: views must be bound before the listeners and the refresh use them, and
        // startDownload must set downloadManager before refreshViews reads the cached progress.
        bindViews();
        startDownload();
        setListeners();
        refreshViews();
    }
}
