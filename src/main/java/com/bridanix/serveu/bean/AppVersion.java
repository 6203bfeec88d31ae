/*
 * Holds a version-check reply. It has a success flag and, nested under result.data, an int code
 * and a desc string. No class here has setters, so the values are only ever set when the reply is
 * parsed.
 */
package com.bridanix.serveu.bean;

public class AppVersion {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private int code;
            private String desc;

            public int getCode() {
                return code;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
