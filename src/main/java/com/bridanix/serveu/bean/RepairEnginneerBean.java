/*
 * Holds a user list reply: success, then a result with error and users, each with an id, a name
 * and a telephone. RepairTransferAdapter builds its rows from the users list and sends a tapped
 * user's id and name on to the reason screen.
 */
package com.bridanix.serveu.bean;

import java.util.List;

public class RepairEnginneerBean {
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
        private List<UsersBean> users;

        public String getError() {
            return error;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean {
            private String id;
            private String name;
            private String telephone;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTelephone() {
                return telephone;
            }
        }
    }
}
