/*
 * Holds a paged coupon reply: success, then a result with an error text and a pageBean whose
 * beanList holds the coupons. Each coupon has a title, an int amount, an int underCondition, a
 * deadline string, a description and an int couponStatus, all read through getters only.
 */
package com.bridanix.serveu.bean;

import java.util.List;

public class CouponBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * error and pageBean sit side by side. pageBean is null when the reply does not carry it.
     */
    public static class ResultBean {
        private String error;
        private PageBeanBean pageBean;

        public String getError() {
            return error;
        }

        public PageBeanBean getPageBean() {
            return pageBean;
        }

        public static class PageBeanBean {
            private List<BeanListBean> beanList;

            public List<BeanListBean> getBeanList() {
                return beanList;
            }

            public static class BeanListBean {
                private String title;
                private int amount;
                private int underCondition;
                private String deadline;
                private String description;
                private int couponStatus;
                /**
                 * This is the one field with a setter, so the app can flip it on each coupon
                 * object after parsing. It starts false when the reply has no such key.
                 */
                private boolean showDescrible;

                public String getTitle() {
                    return title;
                }

                public int getAmount() {
                    return amount;
                }

                public int getUnderCondition() {
                    return underCondition;
                }

                public String getDeadline() {
                    return deadline;
                }

                public String getDescription() {
                    return description;
                }

                public int getCouponStatus() {
                    return couponStatus;
                }

                public boolean isShowDescrible() {
                    return showDescrible;
                }

                public void setShowDescrible(boolean showDescrible) {
                    this.showDescrible = showDescrible;
                }
            }
        }
    }
}
