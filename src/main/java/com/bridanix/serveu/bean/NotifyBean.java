/*
 * Holds a paged notification reply: success, then a result with error and records, whose beanList
 * holds the messages. Each message gives an id, content, createTime, an int status and a
 * messageSourceId. It also gives the repair location, the repair category and the order time as
 * strings.
 */
package com.bridanix.serveu.bean;

import java.util.List;

public class NotifyBean {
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
        private RecordsBean records;

        public String getError() {
            return error;
        }

        public RecordsBean getRecords() {
            return records;
        }

        public static class RecordsBean {
            private List<BeanListBean> beanList;

            public List<BeanListBean> getBeanList() {
                return beanList;
            }

            public static class BeanListBean {
                private String id;
                private String content;
                private String createTime;
                private int status;
                private String messageSourceId;
                private String repairLocation;
                private String repairCategory;
                /**
                 * createTime and createOrderTime stay strings, so no date parsing happens here.
                 * Their format is whatever the reply sends.
                 */
                private String createOrderTime;

                public String getId() {
                    return id;
                }

                public String getContent() {
                    return content;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getStatus() {
                    return status;
                }

                /**
                 * status is the only field with a setter, so a message's status can be changed in
                 * place after parsing. Every holder of the same object then sees the new value
                 * without a new reply.
                 */
                public void setStatus(int status) {
                    this.status = status;
                }

                public String getMessageSourceId() {
                    return messageSourceId;
                }

                public String getRepairLocation() {
                    return repairLocation;
                }

                public String getRepairCategory() {
                    return repairCategory;
                }

                public String getCreateOrderTime() {
                    return createOrderTime;
                }
            }
        }
    }
}
