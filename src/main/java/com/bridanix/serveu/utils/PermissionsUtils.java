/*
 * Answers whether the logged-in user holds a named permission by looking the key up in the
 * permission collection of the stored login result. Each public method checks one fixed key, and
 * with no stored user every check is false.
 */
package com.bridanix.serveu.utils;

import com.bridanix.serveu.bean.CommonData;

/**
 * 登录返回的权限判断
 */
public class PermissionsUtils {

    //新增报修
    public static boolean isApplyRepair() {
        return hasPermission("applyRepair");
    }

    //优惠券
    public static boolean isCoupon() {
        return hasPermission("coupon");
    }

    //外包分配订单
    public static boolean isOutDistributeOrder() {
        return hasPermission("outDistributeOrder");
    }

    //厂家分配订单
    public static boolean isLegDistributeOrder() {
        return hasPermission("legDistributeOrder");
    }

    //外包抢单
    public static boolean isOutGrabbingOrder() {
        return hasPermission("outGrabbingOrder");
    }

    //厂家接单
    public static boolean isLegGrabbingOrder() {
        return hasPermission("legGrabbingOrder");
    }

    private static boolean hasPermission(String permission) {
        // The null check covers only the user object; the result and its permission collection
        // must be present once a user is stored.
        return CommonData.getUserAll() != null
                && CommonData.getUserAll().getResult().getPermissions().contains(permission);
    }
}
