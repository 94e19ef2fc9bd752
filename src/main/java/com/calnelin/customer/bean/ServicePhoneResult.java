/*
 * Wraps one service phone entry: an id, a phone string and a boolean isDefault flag.
 */
package com.calnelin.customer.bean;

public class ServicePhoneResult {

    public PhoneInfo service;

    public class PhoneInfo {

        public String id;

        // 电话号码
        public String phone;

        //是否是默认回显的电话
        public boolean isDefault;

    }

}
