/*
 * Holds a location list reply: success, then a result with an error text and a data list whose
 * entries each give an id and a fullName.
 */
package com.bridanix.serveu.bean;

import java.io.Serializable;
import java.util.List;

public class LocationBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String error;
        private List<DataBean> data;

        public String getError() {
            return error;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Only DataBean implements Serializable, so a single entry can be put into an Intent or
         * Bundle extra but the enclosing reply cannot.
         */
        public static class DataBean implements Serializable {
            private String id;
            private String fullName;

            public String getId() {
                return id;
            }

            public String getFullName() {
                return fullName;
            }
        }
    }
}
