/*
 * Holds the reply for one repair order. It has success, then a result with an error text, the
 * order, its history entries, its material lines and three boolean flags. Only the order is
 * Serializable, so it can be passed on as an extra. MainSparePartFragment also parses a bare
 * materials array straight into MaterialBean, so that class serves two different replies.
 */
package com.bridanix.serveu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepairDetailsBean {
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
        private OrderBean order;
        private List<HistoryBean> history;
        private List<MaterialBean> material;
        /**
         * The three flags are read exactly as the reply gives them. Nothing here derives them from
         * the order, so any combination of true and false can occur.
         */
        private boolean hasEndChechAuthority;
        private boolean theRepairer;
        private boolean theSponsor;

        public String getError() {
            return error;
        }

        public OrderBean getOrder() {
            return order;
        }

        public List<HistoryBean> getHistory() {
            return history;
        }

        public List<MaterialBean> getMaterial() {
            return material;
        }

        public boolean isHasEndChechAuthority() {
            return hasEndChechAuthority;
        }

        public boolean isTheRepairer() {
            return theRepairer;
        }

        public boolean isTheSponsor() {
            return theSponsor;
        }

        /**
         * Every field of OrderBean is a String, an int or a list of Strings, so Java serialization
         * can write the whole order into an extra.
         */
        public static class OrderBean implements Serializable {
            private String id;
            private int emergencyLevel;
            private int orderStatus;
            private String probDescribe;
            private String repairLocation;
            private String repairCategory;
            private String maintainingUnit;
            private String hotelName;
            private String hotelLocation;
            /**
             * audioUrl holds a single address while images and videos come as lists, so an order
             * carries at most one audio clip here.
             */
            private String audioUrl;
            private String repairerId;
            /**
             * imgUrl is typed ArrayList rather than List, so it can be handed straight to APIs
             * that demand that type, such as Intent.putStringArrayListExtra.
             */
            private ArrayList<String> imgUrl;
            private List<String> videoUrl;

            public String getId() {
                return id;
            }

            public int getEmergencyLevel() {
                return emergencyLevel;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getProbDescribe() {
                return probDescribe;
            }

            public String getRepairLocation() {
                return repairLocation;
            }

            public String getRepairCategory() {
                return repairCategory;
            }

            public String getMaintainingUnit() {
                return maintainingUnit;
            }

            public String getHotelName() {
                return hotelName;
            }

            public String getHotelLocation() {
                return hotelLocation;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public String getRepairerId() {
                return repairerId;
            }

            public ArrayList<String> getImgUrl() {
                return imgUrl;
            }

            public List<String> getVideoUrl() {
                return videoUrl;
            }
        }

        /**
         * Each HistoryBean is one history entry of the order. Every field is a string, including
         * createTime and telephone.
         */
        public static class HistoryBean {
            private String operation;
            private String createTime;
            private String correlationPerson;
            private String telephone;
            private String content;
            private String correlationDepartment;

            public String getOperation() {
                return operation;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCorrelationPerson() {
                return correlationPerson;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getContent() {
                return content;
            }

            public String getCorrelationDepartment() {
                return correlationDepartment;
            }
        }

        /**
         * This is also the element type that MainSparePartFragment parses from the common spare
         * part list. Renaming a field here changes both parses.
         */
        public static class MaterialBean {
            private String name;
            private int count;
            /**
             * price and allTotal are strings while count is an int, so any arithmetic needs
             * parsing first. The total comes ready-made from the reply and is not computed from
             * count and price here.
             */
            private String price;
            private String allTotal;

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }

            public String getPrice() {
                return price;
            }

            public String getAllTotal() {
                return allTotal;
            }
        }
    }
}
