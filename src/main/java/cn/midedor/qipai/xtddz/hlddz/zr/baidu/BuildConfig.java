package cn.midedor.qipai.xtddz.hlddz.zr.baidu;

public final class BuildConfig {
    public static final String APPLICATION_ID = "cn.midedor.qipai.xtddz.hlddz.zr.baidu";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "_zs";
    public static final int VERSION_CODE = 10405;
    public static final String VERSION_NAME = "1.04.05";
    public static final boolean DEBUG = false;
}
