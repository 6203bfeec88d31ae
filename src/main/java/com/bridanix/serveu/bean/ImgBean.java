/*
 * Holds a reply made of success plus a result with an error text and a key string, both null when
 * they are absent.
 */
package com.bridanix.serveu.bean;

public class ImgBean {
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
        private String key;

        public String getError() {
            return error;
        }

        public String getKey() {
            return key;
        }
    }
}
