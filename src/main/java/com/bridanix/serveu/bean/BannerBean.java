/*
 * Holds a banner reply: a success flag and a result whose images list carries one url string per
 * image. result or images are null when the reply lacks them.
 */
package com.bridanix.serveu.bean;

import java.util.List;

public class BannerBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ImagesBean> images;

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
