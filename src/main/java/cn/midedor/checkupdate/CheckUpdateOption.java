/*
 * Parcelable settings object for one available app update: its details, download location and
 * notification text. CheckUpdateConter passes it to the update dialog or the download service.
 * Instances are built only through the nested Builder, which writes the fields directly into a
 * single object. Two getters fill in defaults lazily, the file name from the download URL and the
 * file path from an external update directory, and store them so later calls reuse them. The
 * parcel constructor and writeToParcel must keep the same field order.
 */
package cn.midedor.checkupdate;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.midedor.core.utils.FileUtil;

public class CheckUpdateOption implements Parcelable {

  /**
   * Required by Parcelable so Android can rebuild instances and arrays from a Parcel.
   */
  public static final Creator<CheckUpdateOption> CREATOR = new Creator<CheckUpdateOption>() {
    @Override
    public CheckUpdateOption createFromParcel(Parcel in) {
      return new CheckUpdateOption(in);
    }

    @Override
    public CheckUpdateOption[] newArray(int size) {
      return new CheckUpdateOption[size];
    }
  };
  private String newAppSize;
  private String newAppVersionCode;
  private String newAppVersionName;
  private String newAppUpdateDesc;
  private String newAppReleaseTime;
  private String newAppUrl;
  private boolean forceUpdate; //是否强制更新
  private String filePath; //apk缓存路径
  private String fileName; //文件名称

  private int notificationIconResId; //通知图标
  private String notificationTitle; // 通知标题
  private String notificationContent; //通知内容

  private String imageUrl; //图片url
  private int imageResId; //图片资源
  private String appName;
  /**
   * Handed to DownloadManager.add and to the FileUtil expiry checks for the cached APK.
   */
  private long cacheTime;
  private long apkIPTime;

  private CheckUpdateOption() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, starting with appName even though
   * it is declared later. Reordering only one side shifts every later field.
   */
  protected CheckUpdateOption(Parcel in) {
    appName = in.readString();
    newAppSize = in.readString();
    newAppVersionCode = in.readString();
    newAppVersionName = in.readString();
    newAppUpdateDesc = in.readString();
    newAppReleaseTime = in.readString();
    newAppUrl = in.readString();
    // A boolean travels as one byte, 1 for true and 0 for false.
    forceUpdate = in.readByte() != 0;
    filePath = in.readString();
    fileName = in.readString();
    notificationIconResId = in.readInt();
    notificationTitle = in.readString();
    notificationContent = in.readString();
    imageUrl = in.readString();
    imageResId = in.readInt();
    cacheTime = in.readLong();
    apkIPTime = in.readLong();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public long getApkIPTime() {
    return apkIPTime;
  }

  public String getAppName() {
    return appName;
  }

  public long getCacheTime() {
    return cacheTime;
  }

  public String getFileName() {
    // A null or empty name is replaced by FileUtil.getFileName(newAppUrl) and cached in the field,
    // so a non-empty name set through the builder is kept.
    if (TextUtils.isEmpty(fileName)) {
      fileName = FileUtil.getFileName(newAppUrl);
    }
    return fileName;
  }

  public String getFilePath() {
    // Defaults to the app's external "update" directory from FileUtil when no path was set.
    if (TextUtils.isEmpty(filePath)) {
      filePath = FileUtil.getAppExternalFilePath("update");
    }
    return this.filePath;
  }

  public int getImageResId() {
    return imageResId;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getNewAppReleaseTime() {
    return newAppReleaseTime;
  }

  public String getNewAppSize() {
    return newAppSize;
  }

  public String getNewAppUpdateDesc() {
    return newAppUpdateDesc;
  }

  public String getNewAppUrl() {
    return newAppUrl;
  }

  public String getNewAppVersionCode() {
    return newAppVersionCode;
  }

  public String getNewAppVersionName() {
    return newAppVersionName;
  }

  public String getNotificationContent() {
    return notificationContent;
  }

  public int getNotificationIconResId() {
    return notificationIconResId;
  }

  public String getNotificationTitle() {
    return notificationTitle;
  }

  public boolean isForceUpdate() {
    return forceUpdate;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(appName);
    dest.writeString(newAppSize);
    dest.writeString(newAppVersionCode);
    dest.writeString(newAppVersionName);
    dest.writeString(newAppUpdateDesc);
    dest.writeString(newAppReleaseTime);
    dest.writeString(newAppUrl);
    dest.writeByte((byte) (forceUpdate ? 1 : 0));
    dest.writeString(filePath);
    dest.writeString(fileName);
    dest.writeInt(notificationIconResId);
    dest.writeString(notificationTitle);
    dest.writeString(notificationContent);
    dest.writeString(imageUrl);
    dest.writeInt(imageResId);
    dest.writeLong(cacheTime);
    dest.writeLong(apkIPTime);
  }

  /**
   * Collects settings into one CheckUpdateOption created up front. build returns that same object,
   * not a copy, so setter calls made after build still change it.
   */
  public static class Builder {

    private CheckUpdateOption option;

    public Builder() {
      option = new CheckUpdateOption();
    }

    public CheckUpdateOption build() {
      return option;
    }

    public CheckUpdateOption.Builder setApkIPTime(long apkIPTime) {
      option.apkIPTime = apkIPTime;
      return this;
    }

    public CheckUpdateOption.Builder setAppName(String appName) {
      option.appName = appName;
      return this;
    }

    public CheckUpdateOption.Builder setCacheTime(long cacheTime) {
      option.cacheTime = cacheTime;
      return this;
    }

    public CheckUpdateOption.Builder setFileName(String name) {
      option.fileName = name;
      return this;
    }

    public CheckUpdateOption.Builder setFilePath(String path) {
      option.filePath = path;
      return this;
    }

    public CheckUpdateOption.Builder setImageResId(int resId) {
      option.imageResId = resId;
      return this;
    }

    public CheckUpdateOption.Builder setImageUrl(String url) {
      option.imageUrl = url;
      return this;
    }

    /**
     * CheckUpdateConter reads this flag to choose between the forced dialog and the background
     * service path.
     */
    public CheckUpdateOption.Builder setIsForceUpdate(boolean isForce) {
      option.forceUpdate = isForce;
      return this;
    }

    public CheckUpdateOption.Builder setNewAppReleaseTime(String time) {
      option.newAppReleaseTime = time;
      return this;
    }

    public CheckUpdateOption.Builder setNewAppSize(String size) {
      option.newAppSize = size;
      return this;
    }

    public CheckUpdateOption.Builder setNewAppUpdateDesc(String desc) {
      option.newAppUpdateDesc = desc;
      return this;
    }

    public CheckUpdateOption.Builder setNewAppUrl(String url) {
      option.newAppUrl = url;
      return this;
    }

    public CheckUpdateOption.Builder setNewAppVersionCode(String code) {
      option.newAppVersionCode = code;
      return this;
    }

    public CheckUpdateOption.Builder setNewAppVersionName(String name) {
      option.newAppVersionName = name;
      return this;
    }

    public CheckUpdateOption.Builder setNotificationContent(String content) {
      option.notificationContent = content;
      return this;
    }

    public CheckUpdateOption.Builder setNotificationIconResId(int resId) {
      option.notificationIconResId = resId;
      return this;
    }

    public CheckUpdateOption.Builder setNotificationTitle(String content) {
      option.notificationTitle = content;
      return this;
    }

    /**
     * Swaps the target object, so later setters modify the passed-in option itself and build
     * returns it.
     */
    public CheckUpdateOption.Builder setOption(CheckUpdateOption modalOption) {
      option = modalOption;
      return this;
    }
  }
}
