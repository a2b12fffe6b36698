/*
 * Extends the SDK application base and installs MultiDex once the base context has been attached.
 */
package cn.teldetec.qipai.xtddz;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.midedor.api.SdkApplication;

public class MyApplication extends SdkApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
