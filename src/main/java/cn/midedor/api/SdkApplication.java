/*
 * After the base setup, runs DKPlatform's application-level initialization whenever the
 * application process is created.
 */
package cn.midedor.api;

import cn.midedor.sdk.v20.BaseApplication;

import com.duoku.platform.single.DKPlatform;

public class SdkApplication extends BaseApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    DKPlatform.getInstance().invokeBDInitApplication(this);
  }

}
