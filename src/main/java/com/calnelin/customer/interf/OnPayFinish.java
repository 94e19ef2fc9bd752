/*
 * Callback pair reporting a payment's outcome; a failure carries an error message.
 */
package com.calnelin.customer.interf;

public interface OnPayFinish {
    /**
     * 支付成功
     */
    public void onPaySuccess();

    /**
     * 支付失败
     */
    public void onPayFail(String errorMsg);
}
