package cn.midedor.sdk.v20;

import android.app.Application;

import cn.midedor.analysis.XTAnalysisCenter;
import cn.midedor.core.utils.AppUtil;

/**
 * 应用启动：初始化全局工具与统计服务
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.initApplication(this);
        // The analytics app id is the manifest's TD_APP_ID; the channel is the app's channel name.
        XTAnalysisCenter.getInstance().init(this, AppUtil.getMetaDataForName("TD_APP_ID"), AppUtil.getChannelName());
    }

}
