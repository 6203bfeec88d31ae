/*
 * Maps a repair order's urgency level to an icon resource, and its numeric status to a color
 * resource and a display name. The color and name tables share the codes 3, 6, 7, 8, 9, 11 and 15;
 * 10 and 12 have names but fall to the default color, and any other code gets the default color
 * and the default name.
 */
package com.bridanix.serveu.utils;

import com.bridanix.serveu.R;

/**
 * 报修单紧急程度和状态
 */
public class RepairStateUtils {

    /**
     * 紧急程度：1 非常紧急，2 紧急，3 加急，4 普通
     */
    public static int getLevelColorId(int level) {
        // Any level outside 1 to 3, including 0 or negative values, shows the level 4 icon.
        switch (level) {
            case 1:
                return R.mipmap.urgent_level_1;
            case 2:
                return R.mipmap.urgent_level_2;
            case 3:
                return R.mipmap.urgent_level_3;
            default:
                return R.mipmap.urgent_level_4;
        }
    }

    /**
     * Returns a color resource id, not a color value; resolve it through Resources before drawing.
     */
    public static int getOrderStatusColorId(int status) {
        switch (status) {
            case 3:
                return R.color.status_audit;
            case 6:
                return R.color.status_unassigned;
            case 7:
                return R.color.status_assigned;
            case 8:
                return R.color.status_repairing;
            case 9:
                return R.color.status_finished;
            case 11:
                return R.color.status_grab;
            case 15:
                return R.color.status_accept;
            // Unlisted codes, such as 10 and 12, share the status_end color.
            default:
                return R.color.status_end;
        }
    }

    public static String getOrderStatusName(int status) {
        switch (status) {
            case 3:
                return "审核中";
            case 6:
                return "未分配";
            case 7:
                return "已分配";
            case 8:
                return "开始维修";
            case 9:
                return "完成报修";
            case 10:
                return "已验收";
            case 11:
                return "待抢单";
            case 12:
                return "已销单";
            case 15:
                return "待接单";
            default:
                // Codes outside the listed set, including 0 and negative values, get this name.
                return "未知";
        }
    }
}
