/*
 * Models a brand detail response whose result holds factories, each with its own series list.
 * getSeriesList joins all factories' series into one list in factory order and caches it in
 * seriesList. Later calls return that same list.
 */
package com.calnelin.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarBrandDetailResult {

    public int returncode;
    public String message;
    public Result result;

    public ArrayList<SeriesItem> seriesList;

    /**
     * Builds the list only while seriesList is null. For example, factories with 2 and 3 series
     * give one list of 5. It needs result and every factory's seriesitems to be non-null. If
     * seriesList arrives already set, the factories are ignored.
     */
    public ArrayList<SeriesItem> getSeriesList() {
        if (seriesList == null) {
            seriesList = new ArrayList<CarBrandDetailResult.SeriesItem>();
            for (int i = 0; i < result.factoryitems.size(); i++) {
                CarBrandResult factory = result.factoryitems.get(i);
                ArrayList<SeriesItem> series = factory.seriesitems;
                for (int j = 0; j < series.size(); j++) {
                    seriesList.add(series.get(j));
                }
            }
            return seriesList;
        } else {
            return seriesList;
        }
    }

    public class Result {
        public ArrayList<CarBrandResult> factoryitems;

    }

    public class CarBrandResult {
        public String firstletter;
        public String name;
        public String id;
        public ArrayList<SeriesItem> seriesitems;
    }

    public class SeriesItem implements Serializable {
        private static final long serialVersionUID = 5843764085006786112L;
        public String firstletter;
        public String id;
        public String seriesorder;
        public String seriesstate;
        public String name;

    }
}
