/*
 * Plain holder for a query's code and message; both stay null until their setters are called.
 */
package cn.midedor.sdk.v20.entity;

/**
 * 订单查询结果：code 00 成功，01 取消，02、03 失败
 */
public class OrderQuery {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
