/*
 * Drives the splash startup sequence. onCreate starts ElviTroTool init. On success, API 23 and
 * above goes through a runtime-permission check, while older versions go straight to
 * fetchSplashAD; on failure, control jumps to goTargetActivity. fetchSplashAD is an empty hook for
 * subclasses. goTargetActivity starts the activity matching the action MosSplashActivityToTarget
 * inside this app's package, then finishes this one. Denied permissions instead open this app's
 * system settings page and finish.
 */
package com.elvitro.adslib.Splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.elvitro.adslib.ElviTroListener;
import com.elvitro.adslib.ElviTroTool;
import com.elvitro.adslib.MosError;

import java.util.ArrayList;
import java.util.List;

public class MosSplashBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init starts on every onCreate, including when the system recreates the activity.
        initSDK();
    }

    private void initSDK() {
        ElviTroTool elvitro = new ElviTroTool();
        Log.d("AdsLog", "MosSplashActivity onCreate ElviTroTool init call");

        elvitro.init(this, new ElviTroListener() {
            @Override
            public void onFail(MosError error) {
                Log.d("AdsLog", "ElviTroTool init onFail code:" + error.getErrorCode()
                        + ", errmsg:" + error.getErrorMsg());
                initSDKFail(error);
            }

            @Override
            public void onSuccess() {
                Log.d("AdsLog", "ElviTroTool onSuccess:");
                initSDKSuccess();
            }
        });
    }
    protected void initSDKSuccess() {
        // Runtime permission requests exist from API 23 on; below that, permissions are granted at
        // install, so the fetch starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD();
        }
    }
    protected void initSDKFail(MosError error) {
        // isSDKInitSuccess is false here, which separates this exit from the later splash failures
        // that pass true.
        goTargetActivity(false, false, error.getErrorCode(),
                "ElviTroTool init onFail code:" + error.getErrorMsg(), false, false);
    }
    /**
     * isSDKInitSuccess and isSplashSuccess are put as booleans, but errCode, errMsg, isADClick and
     * isExposure are put as strings. For example, errCode 810 becomes "810" and false becomes
     * "false", so the receiver must read those four with getStringExtra. setPackage limits
     * resolution to this app, and finish() keeps the splash off the back stack.
     */
    protected void goTargetActivity(boolean isSDKInitSuccess, boolean isSplashSuccess,
                                    int errCode, String errMsg, boolean isADClick, boolean isExposure) {

        Log.d("AdsLog", "MosSplashActivity goTargetActivity ");
        Intent intent = new Intent();
        intent.setAction("MosSplashActivityToTarget");

        intent.putExtra("isSDKInitSuccess", isSDKInitSuccess);
        intent.putExtra("isSplashSuccess", isSplashSuccess);
        intent.putExtra("errCode", "" + errCode);
        intent.putExtra("errMsg", "" + errMsg);
        intent.putExtra("isADClick", "" + isADClick);
        intent.putExtra("isExposure", "" + isExposure);
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();

    }

    /**
     * Empty in this class, so without a subclass override a granted-permission path ends here and
     * nothing follows.
     */
    protected void fetchSplashAD() {

    }

    private void permissionSuccess() {
        fetchSplashAD();
    }
    private void permissionFail() {
        // Shows the message, then opens this app's details page in system settings, then finishes;
        // the ad flow does not resume.
        Toast.makeText(MosSplashBaseActivity.this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
        finish();
    }

    private void checkAndRequestPermission() {
        // Collects only the three permissions that are not yet granted. If none are missing the
        // fetch starts immediately; otherwise the request uses code 1024, which
        // onRequestPermissionsResult checks.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() == 0) {
            permissionSuccess();
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }
    // 如果有权限没有被允许
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array returns true, while a single denial anywhere returns false.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or any denial both lead to permissionFail, which finishes the
        // activity.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            permissionSuccess();
        } else {
            permissionFail();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home report the key as handled, so these keys do not leave the splash; other
        // keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME ? true : super.onKeyDown(
                keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
