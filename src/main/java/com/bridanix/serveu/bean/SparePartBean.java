package com.bridanix.serveu.bean;

import java.util.List;

public class SparePartBean {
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
        private List<MaterialsBean> materials;

        public String getError() {
            return error;
        }

        public List<MaterialsBean> getMaterials() {
            return materials;
        }

        public static class MaterialsBean {
            private String id;
            private String name;
            private String price;
            private String unit;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }
        }
    }
}
