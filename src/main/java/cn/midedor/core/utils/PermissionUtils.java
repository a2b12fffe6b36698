/*
 * Checks a set of runtime permissions and asks only for the ones not yet granted, then reports a
 * single boolean to a callback. When a request is needed, the callback is stored under a fresh
 * request code. The activity must forward its onRequestPermissionsResult to
 * requestPermissionsResult, which looks up and calls that callback.
 */
package cn.midedor.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限：已有全部权限时立即回调，否则申请，结果经 requestPermissionsResult 回调。
 * 等待中的回调按请求码存放在类上，因为结果交给的是新建的实例。
 */
public class PermissionUtils {

    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Guarded by its own lock. An entry leaves only when a result with its code arrives, so a
     * request that never gets a result keeps its callback.
     */
    private static final Map<Integer, PermissionsCallback> pending = new HashMap<>();
    /**
     * Each request takes the next value (100, 101, ...), so concurrent requests don't overwrite
     * each other's callback.
     */
    private static int nextRequestCode = 100;

    public static PermissionUtils newInstance() {
        return new PermissionUtils();
    }

    /**
     * Flattens the groups in order and keeps duplicates: multigroup(CAMERA, PHONE) gives [CAMERA,
     * READ_PHONE_STATE].
     */
    public static String[] multigroup(String[]... groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                all.add(permission);
            }
        }
        return all.toArray(new String[0]);
    }

    public void checkPermission(Activity activity, PermissionsCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Also taken when no permissions are passed; the callback then gets true at once, on the
        // caller's thread.
        if (missing.isEmpty()) {
            callback.onPermissionsResult(true);
            return;
        }
        int requestCode;
        // The code and its callback are reserved together before the system request is made.
        synchronized (pending) {
            requestCode = nextRequestCode++;
            pending.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionsCallback callback;
        synchronized (pending) {
            // Removing the entry makes each callback fire at most once; unknown or repeated codes
            // return silently.
            callback = pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        // An empty result array counts as denied; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onPermissionsResult(granted);
    }

    public interface PermissionsCallback {
        void onPermissionsResult(boolean success);
    }
}
