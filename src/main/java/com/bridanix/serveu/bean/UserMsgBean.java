/*
 * Holds a user profile reply: success, then a result with an int type, an alias, an error text, a
 * permissions list of strings and a user list. Each user entry gives an id, name, account,
 * hostName, telephone, a headimg address and an invitationCode.
 */
package com.bridanix.serveu.bean;

import java.util.List;

public class UserMsgBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int type;
        private String alias;
        private String error;
        /**
         * permissions is a plain list of strings, so any check against it is a string match done
         * by the caller.
         */
        private List<String> permissions;
        private List<UserBean> user;

        public int getType() {
            return type;
        }

        public String getAlias() {
            return alias;
        }

        public String getError() {
            return error;
        }

        public List<String> getPermissions() {
            return permissions;
        }

        public List<UserBean> getUser() {
            return user;
        }

        /**
         * setUser is the only setter, so the user entries can be replaced after parsing without a
         * new reply. Every holder of this ResultBean then sees the new list.
         */
        public void setUser(List<UserBean> user) {
            this.user = user;
        }

        public static class UserBean {
            private String id;
            private String name;
            private String account;
            private String hostName;
            private String telephone;
            private String headimg;
            private String invitationCode;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAccount() {
                return account;
            }

            public String getHostName() {
                return hostName;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getInvitationCode() {
                return invitationCode;
            }
        }
    }
}
