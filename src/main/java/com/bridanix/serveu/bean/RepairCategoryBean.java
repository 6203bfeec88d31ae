/*
 * Holds a repair category reply: success, then a result with a records list. Each record carries
 * an id, a category name, a parent string and an icon string.
 */
package com.bridanix.serveu.bean;

import java.io.Serializable;
import java.util.List;

public class RepairCategoryBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements Serializable {
            private String repairCategoryId;
            private String category;
            /**
             * parent is a plain string rather than a nested record, so the records arrive as one
             * flat list.
             */
            private String parent;
            private String icon;
            /**
             * selectFlag has a setter and is written along with the other fields when a record is
             * serialized. A selection set on a record therefore survives when the record is passed
             * on as an extra.
             */
            private boolean selectFlag;

            public String getRepairCategoryId() {
                return repairCategoryId;
            }

            public String getCategory() {
                return category;
            }

            public String getParent() {
                return parent;
            }

            public String getIcon() {
                return icon;
            }

            public boolean isSelectFlag() {
                return selectFlag;
            }

            public void setSelectFlag(boolean selectFlag) {
                this.selectFlag = selectFlag;
            }
        }
    }
}
