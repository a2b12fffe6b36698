/*
 * The single call each payment strategy implements to start its payment flow.
 */
package cn.midedor.sdk.v20.pay;

public interface PayStrategy {

    void doPay();

}
