/*
 * Holds a list of bank card entries. Each entry has a bank name, an address, a card number, an id
 * and a receiver name, all kept as strings.
 */
package com.calnelin.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BankListResult {

    public ArrayList<BankInfo> list;

    /**
     * Declares a fixed serialVersionUID, so changing its fields does not change the serialized
     * version key.
     */
    public class BankInfo implements Serializable {

        private static final long serialVersionUID = -2356787418963286207L;

        public String bankAddress; //银行地址

        public String bankName;    //银行名称

        public String cardNo;//卡号

        public String id;    //银行的ID

        public String receiverName; //收款人的名字

    }
}
