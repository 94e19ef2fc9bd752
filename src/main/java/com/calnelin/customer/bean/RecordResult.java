/*
 * Holds records with subject, time and fee strings, an int order type and a LoginResult.MemberInfo
 * member.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class RecordResult {

    public ArrayList<Record> list;

    public class Record {

        public String subject;

        public int orderType;

        public String time;

        public String totalFee;

        public LoginResult.MemberInfo member;


    }

}
