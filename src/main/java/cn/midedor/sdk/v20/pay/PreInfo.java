/*
 * Holds the pre-pay details that the pay strategies parse from JSON with fastjson: the page URL or
 * mweb URL to open, plus the order id, order query and referer passed to the launcher.
 */
package cn.midedor.sdk.v20.pay;

public class PreInfo {

    private String orderId;
    private String orderQuery;
    private String referer;
    private String url;
    private String mwebUrl;

    /**
     * These accessors use the mweb_url spelling while the field is mwebUrl. fastjson binds the
     * property through the accessors, so renaming them changes the JSON key that fills this value.
     */
    public String getMweb_url() {
        return mwebUrl;
    }

    public void setMweb_url(String mweb_url) {
        this.mwebUrl = mweb_url;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderQuery() {
        return orderQuery;
    }

    public void setOrderQuery(String orderQuery) {
        this.orderQuery = orderQuery;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
