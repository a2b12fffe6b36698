/*
 * Declares one permission name string as a constant under the nested permission class.
 */
package cn.midedor.qipai.xtddz.hlddz.zr.baidu;

public final class Manifest {
    public static final class permission {
        public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.cn.midedor.qipai.xtddz.hlddz.zr.baidu";
    }
}
