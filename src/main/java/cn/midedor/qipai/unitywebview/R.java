package cn.midedor.qipai.unitywebview;

public final class R {
    private R() {}
    public static final class layout {
        private layout() {}
        public static final int activity_main = 0x7f0a0001;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f0c0004;
    }
    public static final class style {
        private style() {}
        public static final int AppTheme = 0x7f0d0002;
    }
}
