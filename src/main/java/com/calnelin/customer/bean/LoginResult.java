/*
 * Holds a login response: a RyToken with a user id, token and code, and a member profile. The
 * profile's counts, score and balance arrive as strings, while roleType is an int.
 */
package com.calnelin.customer.bean;

public class LoginResult {

    public RyToken ryToken;
    public MemberInfo member;


    public class MemberInfo {
        public String id;
        public String headerUrl;
        public String loginName;
        public String name;
        public String score;
        public String phone;
        public String sex;
        public String wxOpenid;
        public String washTimes;
        public String totalWashTimes;
        public String upkeepTimes;
        /**
         * 状态
         */
        public int roleType;

        public String balance;

    }
}
