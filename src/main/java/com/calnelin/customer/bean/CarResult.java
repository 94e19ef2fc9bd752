/*
 * Holds a list of car records. Every field of an entry is kept as a string, dates and numbers
 * included, so callers must parse times and numbers themselves.
 */
package com.calnelin.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarResult {

    public ArrayList<CarInfo> list;

    public class CarInfo implements Serializable {

        private static final long serialVersionUID = -2642356617573820303L;

        public String carBrand;        //车品牌
        public String carType;         //车型
        public String frameNumber;     //车架号
        public String id;              //车型的id
        public String plateNumber;     //车牌号
        public String upkeepTime;      //上次保养时间
        public String washTime;        //上次洗车时间
        public String zone;            //区域
        public String carNumber;       //车牌号码
        public String registTime;      //注册日期
    }
}
