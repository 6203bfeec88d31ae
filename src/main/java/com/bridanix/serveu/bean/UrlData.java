/*
 * Central table of endpoint addresses, each formed by appending a path to rootUrl. Final constants
 * are fixed when compiled, while the fields without final stay writable, so any code reassigning
 * one changes the address every later reader sees. The existing section comments split the paths
 * into account, general hotel-side, repair-order, outsourced, vendor and spare-part groups.
 */
package com.bridanix.serveu.bean;

public class UrlData {
    /**
     * rootUrl and every final address built from it are compile-time constants that javac copies
     * into the classes using them, so changing rootUrl requires recompiling those callers as well.
     */
    public static final String rootUrl = "https://api.vendor.example";
    /**
     * Paths are joined to rootUrl by plain concatenation with a leading slash, so rootUrl must not
     * end in a slash or each address gains a double slash.
     */
    public static final String LOGIN_URL = rootUrl + "/hotel/user/doLogin.action";
    public static final String LOGIN_OUT_URL = rootUrl + "/hotel/user/outLogin.action";
    public static final String UPDATE_USER_MSG_URL = rootUrl + "/hotel/user/editBasicInfo.action";
    public static final String GET_USER_MSG_URL = rootUrl + "/hotel/user/getBasicInfo.action";


    /**
     * 酒店端
     */
    public static final String AD_URL = rootUrl + "/hotel/image/getAppAdvert.action";   //广告父URL
    /**
     * This query string is part of the constant, so a caller adding parameters must append them
     * with & rather than a second question mark.
     */
    public static String AD_BANNER =  rootUrl + "/hotel/image/getModuleSlideshow.action?module=3";   //广告轮播
    public static String APP_VERSION = rootUrl + "/hotel/app-version/last.action";   //app版本
    public static String COUPON_LIST = rootUrl + "/hotel/coupon/list.action";   //优惠券列表
    public static String APP_FEED_BACK = rootUrl + "/hotel/suggest/submit.action";   //app意见反馈
    public static String REPAIR_MSG_TOTAL_NUM = rootUrl + "/hotel/main/getMainTotal.action";   //工单消息数量
    public static String REPAIR_LOCATION_SEARCH = rootUrl + "/hotel/repair/build_structure/search.action";   //工单 地点搜索
    /**
     * Upload and delete are separate endpoints; nothing here ties an upload address to its delete
     * counterpart.
     */
    public static String UPLOAD_IMG_URL = rootUrl + "/hotel/image/uploadImage.action";   //图片上传
    public static String DELETE_IMG_URL = rootUrl + "/hotel/image/deleteImage.action";   //图片删除
    public static String UPLOAD_VIDEO_URL = rootUrl + "/hotel/image/uploadVideo.action";   //视频上传
    public static String UPLOAD_AUDIO_URL = rootUrl + "/hotel/image/uploadAudio.action";   //音频上传
    public static final String REPAIR_CATEGORY = rootUrl + "/hotel/repair/getRepairCategorys.action";   //报修类别
    /**
     * Like REPAIR_CATEGORY above, this address is final and so cannot be reassigned at runtime,
     * unlike most of its neighbours.
     */
    public static final String MORE_REPAIR_URL = rootUrl + "/hotel/repair/getRepairOrderMore.action";
    public static String NOTIFY_MSG_LIST = rootUrl + "/hotel/message/getMessageByUserId.action";   //消息提醒列表
    public static String NOTIFY_MSG_CHANGE_STATUS = rootUrl + "/hotel/message/changeMessageStatus.action";   //消息提醒改变单条消息状态
    public static String NOTIFY_MSG_CHANGE_STATUS_ALL = rootUrl + "/hotel/message/changeAllRemindMessageStatus.action";   //消息提醒改变全部消息状态
    public static final String SEARCH_REPAIR_URL = rootUrl + "/hotel/repair/getRepairOrderByAnything.action";

    /**
     * 工单 保修/维修
     */
    public static final String REPAIR_DETAILS = rootUrl + "/hotel/repair/getRepairOrder.action";
    /**
     * Repair paths mix an /Outsourcing prefix with /hotel under one root, so altering one prefix
     * does not carry over to the others.
     */
    public static String REPAIR_DISTRIBUTOR = rootUrl + "/Outsourcing/repair/getRepairer.action";
    public static String REPAIR_DISTRIBUTE = rootUrl + "/Outsourcing/repair/allocationOutOrder.action";
    public static String REPAIR_TRANSFER = rootUrl + "/hotel/repair/removeRepairOrder.action";
    public static String REPAIR_ENGINNEER = rootUrl + "/hotel/repair/getTodayRepairer.action";
    public static String REPAIR_ADD = rootUrl + "/hotel/repair/addRepairOrderForAndroid.action";
    public static String REPAIR_RETURN = rootUrl + "/hotel/repair/returnRepair.action";
    public static String REPAIR_BEGIN = rootUrl + "/hotel/repair/beginRepair.action";
    public static String REPAIR_FINISH = rootUrl + "/hotel/repair/finishRepair.action";
    public static String REPAIR_FINISH_RETURN = rootUrl + "/hotel/repair/finishReturn.action";
    public static String REPAIR_EVALUATE = rootUrl + "/hotel/repair/affirmFinish.action";

    /**
     * 工单 分包单位
     */
    public static String REPAIR_OUT_GRABBING = rootUrl + "/Outsourcing/repair/getAllOutOrder.action";
    public static String REPAIR_OUT_HANDLE = rootUrl + "/Outsourcing/repair/getMyOutOrderForApp.action";
    /**
     * Though grouped with the outsourced calls, this path sits under /hotel/repair.
     */
    public static String REPAIR_OUT_RCU_PASS = rootUrl + "/hotel/repair/checkPassOfRepair.action";
    public static String REPAIR_OUT_GRAB_SINGLE = rootUrl + "/Outsourcing/repair/grabASingle.action";

    /**
     * 工单 厂商
     */
    public static String REPAIR_BRIDANIX_HANDLE = rootUrl + "/hotel/vendor/repair/getMyOutOrderForApp.action";
    public static String REPAIR_BRIDANIX_RECEIVE = rootUrl + "/hotel/vendor/repair/getAllBridanixOrder.action";
    public static String REPAIR_BRIDANIX_DISTRIBUTOR = rootUrl + "/hotel/vendor/repair/allocationOrder.action";
    public static String REPAIR_BRIDANIX_REPAIRER = rootUrl + "/hotel/vendor/repair/getRepairer.action";
    public static String REPAIR_BRIDANIX_ACCEPT = rootUrl + "/hotel/vendor/repair/acceptRepairOrder.action";


    /**
     * 备品备件
     */
    public static String SPARE_PART_COMMON_LIST = rootUrl + "/hotel/material/getHotMaterials.action";
    public static String SPARE_PART_BY_TYPE = rootUrl + "/hotel/material/getMaterialsNameByType.action";
    public static String SPARE_PART_BY_NAME = rootUrl + "/hotel/material/getMaterialsByName.action";
    public static String SPARE_PART_COLLECT = rootUrl + "/hotel/material/insertWaitUseRecord.action";
    /**
     * Grouped with spare parts but pointing at a /hotel/repair path.
     */
    public static String SPARE_PART_COLLECT_REPAIR_ORDER = rootUrl + "/hotel/repair/getMyRepairOrderT.action";
    public static String SPARE_PART_TYPE = rootUrl + "/hotel/material/getMaterialTypes.action";
    public static String SPARE_PART_APPLY = rootUrl + "/hotel/material/addPurchaseRecord.action";
    public static String SPARE_PART_SEARCH_NAME = rootUrl + "/hotel/material/searchMaterialsByName.action";
    public static String SPARE_PART_RECORDS = rootUrl + "/hotel/material/getMyUseRecords.action";
    /**
     * REPAIR_MSG_CHANGE_STATUS targets /hotel/repair while NOTIFY_MSG_CHANGE_STATUS targets
     * /hotel/message, though both end in changeMessageStatus, so the two are not interchangeable.
     */
    public static String REPAIR_MSG_CHANGE_STATUS = rootUrl + "/hotel/repair/changeMessageStatus.action";   //工单消息改变
    public static String REPAIR_CHECK_NO_PASS = rootUrl + "/hotel/repair/checkNotPass.action";   //工单验收不合格



}
