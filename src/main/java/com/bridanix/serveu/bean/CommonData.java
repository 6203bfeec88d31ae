/*
 * Keeps process-wide static state: the current activity, user-type codes, package and download
 * constants, and the user bean that setUserAll stores and both getters read.
 */
package com.bridanix.serveu.bean;

import android.app.Activity;

public class CommonData {
    public static Activity mCurrentActivity;

    public static final  int USER_TYPE_HOTEL = 2;
    public static final  int USER_TYPE_OUT_COMPANY = 3;
    public static final  int USER_TYPE_OUT_PERSONAL = 4;
    public static final  int USER_TYPE_BRIDANIX = 8;

    public static final String APP_PACKGE = "com.bridanix.serveu";
    public static final String APP_DOLOAD = "https://www.vendor.example/content/download";

    private static UserMsgBean userMsgBean;

    public static UserMsgBean getUserAll(){
        return  userMsgBean;
    }
    public static void setUserAll(UserMsgBean userMsg){
        userMsgBean = userMsg;
    }
    public static UserMsgBean.ResultBean.UserBean getUser(){
        // Returns null until setUserAll has stored a bean; otherwise it assumes the result's user
        // list has an entry at index 0.
        if(userMsgBean==null) return null;
        return userMsgBean.getResult().getUser().get(0);
    }

}
