/*
 * Models a brand list response and splits its brand items into runs that share a first letter.
 * getCarBrandList builds those groups once and caches them. It also fills letterList with one
 * letter per group, so getLetterList returns an empty list until getCarBrandList has run.
 */
package com.calnelin.customer.bean;

import com.calnelin.customer.util.StringUtils;

import java.util.ArrayList;

public class CarBrandResult {

    public int returncode;
    public String message;
    public Result result;

    private ArrayList<ArrayList<CarBrand>> carBrandList;
    private ArrayList<String> letterList = new ArrayList<String>();

    public ArrayList<ArrayList<CarBrand>> getCarBrandList() {
        if (carBrandList == null) {
            carBrandList = new ArrayList<ArrayList<CarBrand>>();
            // A null result gives an empty list, which is cached, and leaves letterList empty.
            if (result != null) {
                ArrayList<CarBrand> child = null;
                ArrayList<CarBrand> branditems = result.branditems;
                // Only neighbouring items are grouped. Letters A, A, B, A give three groups [A,A],
                // [B], [A] and letters A, B, A, so items must already be sorted by letter to get
                // one group per letter.
                for (int i = 0; i < branditems.size(); i++) {
                    // 首字母变化时开始新的分组
                    if (i == 0
                            || !StringUtils.isEqualsString(
                            branditems.get(i - 1).bfirstletter,
                            branditems.get(i).bfirstletter)) {
                        child = new ArrayList<CarBrand>();
                        carBrandList.add(child);

                        letterList.add(branditems.get(i).bfirstletter);
                    }
                    child.add(branditems.get(i));
                }
            }
            return carBrandList;
        } else {
            return carBrandList;
        }

    }

    public ArrayList<String> getLetterList() {
        return letterList;
    }

    public class Result {
        public ArrayList<CarBrand> branditems;
    }

    public class CarBrand {
        public String name;
        public String bfirstletter;
        public String id;
    }
}
