/*
 * Models a three-level listing: Model groups hold ModelEntity groups, which hold ModelIndo leaves.
 * getModelList flattens every leaf into one cached list and prefixes each leaf's N with its
 * entity's I.
 */
package com.calnelin.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SeriesListResult {

    public ArrayList<Model> List;
    public String I;

    public ArrayList<ModelIndo> modelList;

    /**
     * Builds the list only while modelList is null, and needs List and every nested List to be
     * non-null. If modelList arrives already set, the nested groups are ignored.
     */
    public ArrayList<ModelIndo> getModelList() {
        if (modelList == null) {
            modelList = new ArrayList<SeriesListResult.ModelIndo>();
            for (int i = 0; i < List.size(); i++) {
                Model m = List.get(i);

                for (int ii = 0; ii < m.List.size(); ii++) {
                    ModelEntity me = m.List.get(ii);

                    for (int iii = 0; iii < me.List.size(); iii++) {
                        ModelIndo mi = me.List.get(iii);
                        mi.N = me.I + "款 " + mi.N;
                        modelList.add(mi);
                    }
                }
            }
            return modelList;
        } else {
            return modelList;
        }
    }

    public class Model {
        public String N;
        public String I;
        public ArrayList<ModelEntity> List;
    }

    public class ModelEntity {
        public String I;
        public ArrayList<ModelIndo> List;
    }

    public class ModelIndo implements Serializable {
        private static final long serialVersionUID = 3168762736927985836L;
        public String I;
        public String N;
        public String P;
    }
}
