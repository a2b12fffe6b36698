/*
 * Plain holder for a channel payment's invoice, amount and pay code; all three are strings, null
 * until set, and the amount is kept as text without any parsing.
 */
package cn.midedor.sdk.v20.pay;

/**
 * 渠道支付的预支付信息：发票号（cp 订单号）、金额与计费点
 */
public class OtherPayPrePayInfo {

    private String invoice;
    private String totalAmount;
    private String payCode;

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
