/*
 * Puts a full-screen splash image over an Activity's content view and keeps that image current
 * from a remote JSON description. showSplash adds the view at once, using the downloaded file
 * named in preferences or else the bundled drawable. If the app's meta-data holds a check URL, it
 * then fetches the JSON on an OkHttp thread. When the JSON names a new image that stays inside the
 * splash directory, the download is started from the UI thread. On completion the old file is
 * deleted and the preference records the new name, so the new image is shown on a later
 * showSplash. dismissSplash posts a message so removal runs on the handler's thread.
 */
package cn.midedor.core.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.midedor.core.download.DownloadListner;
import cn.midedor.core.download.DownloadManager;
import cn.midedor.core.download.DownloadHttpClient;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.FileUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PreferenceUtils;
import cn.midedor.core.utils.ViewUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Splash页面的封装管理类 <p>
 */
public class SplashManager extends Handler {
    /**
     * Used both as the preference key holding the saved file name and as the subdirectory name
     * under the app's external files path.
     */
    private final String splashDirName = "splash";
    /**
     * Names the bundled drawable, and also serves as the preference value meaning no downloaded
     * splash is in use.
     */
    private final String defaultSplashName = "xt_splash";
    private final String imageSuffix = ".jpg";
    private final int defaultCode = 0;
    private final String checkUrl = "http://cdn.example/splash/checksplash.json";

    /**
     * Because this class extends Handler with the no-argument constructor, it binds to the Looper
     * of the thread that first calls getInstance. That thread must have a Looper, normally the
     * main thread, for handleMessage to run there.
     */
    private static SplashManager instance;

    private DownloadManager downloadManager;
    /**
     * Both views are replaced on each showSplash, so only the most recently added splash can be
     * dismissed.
     */
    private FrameLayout container;
    private ImageView splashView;
    private String splashDir;

    private SplashManager() {
    }

    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }

        return instance;
    }

    public void dismissSplash(Activity act) {
        if (container == null || splashView == null) {
            return;
        }
        // Posting a message instead of removing the view directly lets any thread call this, while
        // the removal runs on the handler's Looper thread.
        Message message = new Message();
        message.what = defaultCode;
        sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        container.removeView(splashView);
    }

    /**
     * 展示资源版闪屏
     */
    public void showSplash(Activity act) {
        if (act == null) {
            return;
        }

        // The view is added before any network check, so the splash appears without waiting for
        // the fetch.
        addSplashView(act);
        // If this meta-data entry is missing or empty, only the cached or bundled image is shown
        // and nothing is fetched.
        String url = AppUtil.getMetaDataForName("MIDEDOR_CHECK_SPLASH");
        if (!TextUtils.isEmpty(url)) {
            fetchSplashInfo(act, url);
        }
    }

    /**
     * 加载闪屏图片
     */
    private void addSplashView(Activity act) {
        splashView = new ImageView(act);
        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The stored value is a bare file name that is joined to getSplashDir, or
        // defaultSplashName when no download has been recorded.
        String savePath = PreferenceUtils.getPrefString(splashDirName, defaultSplashName);

        if (!defaultSplashName.equals(savePath)) {
            MLog.e("splashPath:" + getSplashDir() + savePath);
            Bitmap splash = loadBitmap(getSplashDir() + savePath);
            if (splash != null) {
                splashView.setImageBitmap(splash);
            } else {
                splashView.setImageResource(ViewUtil.findDrawableByName(act, defaultSplashName));
            }
        } else {
            splashView.setImageResource(ViewUtil.findDrawableByName(act, defaultSplashName));
        }

        // android.R.id.content is the FrameLayout holding the Activity's layout. Adding the splash
        // last draws it on top, and FrameLayout's default layout params make it fill the layout.
        container = act.getWindow().getDecorView().findViewById(android.R.id.content);
        container.addView(splashView);
    }

    private String getSplashDir() {
        // Resolved once and cached with a trailing separator, so file names can be appended
        // directly.
        if (TextUtils.isEmpty(splashDir)) {
            splashDir = FileUtil.getAppExternalFilePath(splashDirName) + File.separator;
        }
        return splashDir;
    }

    /**
     * 从线上拉splash
     */
    private void fetchSplashInfo(final Activity act, String url) {
        try {
            DownloadHttpClient.getInstance().fetch(url, new okhttp3.Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any status other than 200, including 206, closes the body and stops without
                    // changing the saved splash.
                    if (response.code() != HttpURLConnection.HTTP_OK) {
                        closeQuietly(response.body());
                        return;
                    }
                    // string() reads the whole body; this runs on the OkHttp callback thread, so
                    // the blocking read stays off the UI thread.
                    String data = response.body().string();
                    MLog.i("SplashManager", "data:" + data);
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    // Expects a JSON object whose "desc" field is the image URL;
                    // FileUtil.getFileName applied to that URL gives the local name.
                    JSONObject jsonObject = (JSONObject) JSON.parse(data);
                    final String desc = jsonObject.getString("desc");
                    final String fileName = FileUtil.getFileName(desc);
                    String existPath = PreferenceUtils.getPrefString(splashDirName, defaultSplashName);
                    // If the remote side names the bundled default, for example "xt_splash.jpg",
                    // the preference is reset so that later launches show the bundled drawable.
                    if (fileName.equals(defaultSplashName + imageSuffix)) {
                        PreferenceUtils.setPrefString(splashDirName, defaultSplashName);
                        return;
                    } else if (existPath.equals(fileName)) {
                        return;
                    }
                    // Names that would resolve outside the splash directory, such as ones
                    // containing "../", stop here, so the download target stays inside it.
                    if (!isInSplashDir(fileName)) {
                        return;
                    }
                    // The download manager is called from the UI thread, not from the OkHttp
                    // callback thread.
                    act.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            downloadSplash(desc, getSplashDir(), fileName);
                        }
                    });
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    MLog.e("===获取splash链接失败===");
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while enqueueing the request are only printed, and the splash
            // already on screen is unaffected.
            e.printStackTrace();
        }
    }

    /**
     * 当线上获取到新的可用splash就下载，下载完成后要删除旧的splash图片
     */
    private void downloadSplash(String url, String targetPath, final String fileName) {
        downloadManager = DownloadManager.getInstance();
        downloadManager.add(url, targetPath, fileName, new DownloadListner() {

            @Override
            public void onStart() {
                MLog.i("===showSplash() splash页面图片 开始下载===");
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onPause() {
                MLog.e("===showSplash() splash页面图片 下载暂停===");
            }

            @Override
            public void onFinished(File file) {
                MLog.i("===showSplash() splash页面图片 下载结束===file:" + file.getAbsolutePath());
                // The old name is read only when the download finishes. The old file is deleted
                // only when it is a downloaded file, never for the bundled default.
                String hasSavePath = PreferenceUtils.getPrefString(splashDirName, defaultSplashName);
                if (!defaultSplashName.equals(hasSavePath)) {
                    FileUtil.deleteFile(getSplashDir() + hasSavePath);
                }

                // Only the file name is stored, which matches how addSplashView joins it to
                // getSplashDir.
                PreferenceUtils.setPrefString(splashDirName, FileUtil.getFileName(file.getAbsolutePath()));
            }

            @Override
            public void onFailure(String e) {
                MLog.i("===showSplash() splash页面图片 下载失败===");
            }

            @Override
            public void onCancel() {
                MLog.i("===showSplash() splash页面图片 下载取消===");
            }
        });
        // The task is registered with add first and then started by download with the same url.
        downloadManager.download(url);
    }

    private boolean isInSplashDir(String fileName) {
        try {
            // Canonical paths resolve ".." and symbolic links. So "a/../b.jpg" maps to base/b.jpg
            // and passes, while "sub/x.jpg" fails because its parent is not base. An I/O error
            // also returns false.
            File base = new File(getSplashDir()).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    private Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            // Returns null when the file is missing or when BitmapFactory cannot decode it, which
            // sends addSplashView to the bundled drawable.
            if (file.exists()) {
                MLog.i("===splash图片路径===path:" + path);
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 安静地关闭资源
     *
     * @param closeables
     */
    private void closeQuietly(Closeable... closeables) {
        // Closes the resources in order, and the first IOException skips the rest. The finally
        // block clears only the varargs array's own slots.
        int length = closeables.length;
        try {
            for (Closeable closeable : closeables) {
                closeable.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            for (int i=0;i<length;i++) {
                closeables[i] = null;
            }
        }
    }
}
