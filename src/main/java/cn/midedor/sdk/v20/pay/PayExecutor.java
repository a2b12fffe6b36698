/*
 * Runs one PayStrategy. execute does nothing when the strategy is null.
 */
package cn.midedor.sdk.v20.pay;

public class PayExecutor {

    private PayStrategy strategy;

    public PayExecutor(PayStrategy strategy) {
        this.strategy = strategy;
    }

    public void execute() {
        if (strategy != null) {
            this.strategy.doPay();
        }
    }

}
