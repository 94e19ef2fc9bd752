/*
 * Carries a balance as a single string field, with no parsing or logic.
 */
package com.calnelin.customer.bean;

public class BalanceResult {
    // 余额
    public String blance;
}
