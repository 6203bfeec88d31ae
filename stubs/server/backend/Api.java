// Stands in for the app's backend (which can't be had here): the endpoints, their rules and the order workflow.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

class Api {
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final class Req {
        String path, sid, newSid, fileField, fileName;
        byte[] file;
        final Map<String, String> params = new HashMap<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private static final String OK = "操作成功";
    private final Store s;
    private final String base;
    private final Gson gson;
    private final Map<String, String> sessions = new HashMap<>();
    private Store.User me;

    Api(Store store, String base, Gson gson) {
        this.s = store;
        this.base = base;
        this.gson = gson;
    }

    /** Answers the result object of a success; throws Fail for a refusal; null for an unknown path. */
    JsonElement call(Req r) {
        switch (r.path) {
            case "/hotel/user/doLogin.action":
                return login(r);
            case "/hotel/user/outLogin.action":
                sessions.remove(r.sid);
                return obj("success", "退出成功");
        }
        me = s.user(sessions.get(r.sid));
        if (me == null) throw new Fail("请先登录");
        switch (r.path) {
            case "/hotel/user/getBasicInfo.action":
                return obj("user", Arrays.asList(userJson(me)));
            case "/hotel/user/editBasicInfo.action":
                return editInfo(r);
            case "/hotel/app-version/last.action":
                return obj("data", obj("code", s.versionCode, "desc", s.versionDesc));
            case "/hotel/suggest/submit.action":
                need(!r.p("content").isEmpty(), "请输入意见内容");
                need(r.p("content").length() <= 100, "意见内容不能超过100字");
                s.suggestions.add(r.p("content"));
                return obj("success", "提交成功");
            case "/hotel/repair/getRepairCategorys.action":
                String parent = r.p("parent").isEmpty() ? "-1" : r.p("parent");
                return obj("records", filter(s.categories, c -> c.parent.equals(parent)));
            case "/hotel/image/getModuleSlideshow.action":
                List<JsonObject> images = new ArrayList<>();
                for (String key : s.banners) images.add(obj("url", url(key)));
                return obj("images", images);
            case "/hotel/main/getMainTotal.action":
                return obj("newTotal", filter(s.messages, m -> m.userId.equals(me.id) && m.status == 0).size());
            case "/hotel/image/uploadImage.action":
            case "/hotel/image/uploadVideo.action":
            case "/hotel/image/uploadAudio.action":
                return upload(r);
            case "/hotel/repair/addRepairOrderForAndroid.action":
                return addOrder(r);
            case "/hotel/repair/getRepairOrderMore.action":
                return orders(r, this::visible, "");
            case "/hotel/repair/getRepairOrderByAnything.action":
                return orders(r, this::visible, r.p("anything"));
            case "/Outsourcing/repair/getAllOutOrder.action":
                need(me.type == 3 || me.type == 4, "没有抢单权限");
                return orders(r, o -> o.orderStatus == 11, "");
            case "/hotel/vendor/repair/getAllBridanixOrder.action":
                need(me.type == 8, "没有接单权限");
                return orders(r, o -> o.orderStatus == 15, "");
            case "/Outsourcing/repair/getMyOutOrderForApp.action":
            case "/hotel/vendor/repair/getMyOutOrderForApp.action":
                return orders(r, o -> me.id.equals(o.repairerId) || o.orderStatus == 6 && !me.orgId.isEmpty()
                        && o.orgId.equals(me.orgId) && (me.has("outDistributeOrder") || me.has("legDistributeOrder")), "");
            case "/hotel/repair/getRepairOrder.action":
                return details(order(r.p("orderId")));
            case "/hotel/repair/getTodayRepairer.action":
                return users(u -> u.type == 2 && u.has("repairer") && u.hotelId.equals(me.hotelId));
            case "/Outsourcing/repair/getRepairer.action":
                need(me.type == 3, "没有权限");
                return users(u -> u.orgId.equals(me.orgId) && u.has("repairer"));
            case "/hotel/vendor/repair/getRepairer.action":
                need(me.type == 8, "没有权限");
                return users(u -> u.orgId.equals(me.orgId) && u.has("repairer"));
            case "/hotel/repair/build_structure/search.action":
                return obj("data", filter(s.locations, l -> l.fullName.contains(r.p("name"))));
            case "/hotel/coupon/list.action":
                return coupons(r);
            case "/hotel/message/getMessageByUserId.action":
                return messages(r);
            case "/hotel/message/changeMessageStatus.action":
                Store.Message m = null;
                for (Store.Message x : s.messages) if (x.id.equals(r.p("id")) && x.userId.equals(me.id)) m = x;
                need(m != null, "消息不存在");
                m.status = 1;
                return obj("success", OK);
            case "/hotel/message/changeAllRemindMessageStatus.action":
                for (Store.Message x : s.messages) if (x.userId.equals(me.id)) x.status = 1;
                return obj("success", OK);
            case "/hotel/material/getHotMaterials.action":
                return obj("materials", s.parts);
            default:
                return act(r);
        }
    }

    private JsonElement login(Req r) {
        need(!r.p("account").isEmpty() && !r.p("password").isEmpty(), "请输入账号和密码");
        Store.User u = null;
        for (Store.User x : s.users.values()) if (x.account.equals(r.p("account"))) u = x;
        if (u == null || !u.password.equalsIgnoreCase(r.p("password"))) throw new Fail("账号或密码错误");
        r.newSid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(r.newSid, u.id);
        return obj("type", u.type, "alias", u.alias, "error", "", "permissions", u.permissions,
                "user", Arrays.asList(userJson(u)));
    }

    private JsonObject userJson(Store.User u) {
        return obj("id", u.id, "name", u.name, "account", u.account, "hostName", u.hostName, "telephone", u.telephone,
                "headimg", url(u.headimg), "invitationCode", u.invitationCode, "department", u.department);
    }

    private JsonElement editInfo(Req r) {
        if (!r.p("headimg").isEmpty()) {
            need(s.files.containsKey(r.p("headimg")), "图片不存在");
            me.headimg = r.p("headimg");
        } else {
            need(!r.p("oldPassword").isEmpty() && !r.p("newPassword").isEmpty(), "请输入原密码和新密码");
            need(me.password.equalsIgnoreCase(r.p("oldPassword")), "原密码错误");
            me.password = r.p("newPassword").toLowerCase();
        }
        return obj("success", "修改成功");
    }

    private JsonElement upload(Req r) {
        need(r.file != null && "file".equals(r.fileField), "未收到文件");
        String name = r.fileName == null ? "" : r.fileName;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        if (ext.length() < 2 || ext.length() > 5) ext = r.path.contains("Image") ? ".jpg" : r.path.contains("Video") ? ".mp4" : ".mp3";
        String key = "k" + s.nextKey++ + ext.toLowerCase();
        s.files.put(key, r.file);
        return obj("key", key);
    }

    private JsonElement addOrder(Req r) {
        need(me.has("applyRepair"), "没有报修权限");
        need(!r.p("repairCategory").isEmpty(), "请选择报修类别");
        need(!r.p("repairLocation").isEmpty(), "请选择报修地点");
        need(!r.p("probDescribe").isEmpty(), "请填写问题描述");
        for (String k : (r.p("image") + "," + r.p("video") + "," + r.p("audio")).split(",")) {
            need(k.trim().isEmpty() || s.files.containsKey(k.trim()), "文件不存在：" + k);
        }
        Store.Order o = newOrder(s, me, r.p("repairCategory"), r.p("repairLocation"), Store.time(System.currentTimeMillis()));
        o.probDescribe = r.p("probDescribe");
        o.emergencyLevel = Math.min(4, Math.max(1, number(r.p("emergencyLevel"), 4)));
        o.repairType = number(r.p("repairType"), 1);
        o.img = r.p("image");
        o.video = r.p("video");
        o.audio = r.p("audio");
        for (Store.User u : s.users.values()) {
            if (u.has("endCheck") && u.hotelId.equals(me.hotelId)) tell(u, o, "新的报修单待审核");
        }
        return obj("success", "报修成功");
    }

    static Store.Order newOrder(Store s, Store.User u, String categoryId, String locationId, String time) {
        Store.Category c = null;
        Store.Location l = null;
        for (Store.Category x : s.categories) if (x.repairCategoryId.equals(categoryId)) c = x;
        for (Store.Location x : s.locations) if (x.id.equals(locationId)) l = x;
        if (c == null) throw new Fail("报修类别不存在");
        if (l == null) throw new Fail("报修地点不存在");
        Store.Order o = new Store.Order();
        o.id = String.valueOf(s.nextOrder++);
        o.orderStatus = 3;
        o.sponsorId = u.id;
        o.sponsor = u.name;
        o.sponsorTel = u.telephone;
        o.department = u.department;
        o.hotelId = u.hotelId;
        o.hotelName = s.hotelName;
        o.hotelLocation = s.hotelLocation;
        o.repairCategory = c.category;
        o.repairLocation = l.fullName;
        o.createTime = time;
        o.history.add(new Store.History("报修", u, "", time));
        s.orders.add(o);
        return o;
    }

    static String unitName(String unit) {
        return "4".equals(unit) ? "物业维修" : "5".equals(unit) ? "罗格朗维修" : "2".equals(unit) ? "外包维修" : null;
    }

    private boolean visible(Store.Order o) {
        if (me.type == 2 && me.has("endCheck")) return o.hotelId.equals(me.hotelId);
        return me.id.equals(o.sponsorId) || me.id.equals(o.repairerId);
    }

    private JsonElement orders(Req r, Predicate<Store.Order> which, String anything) {
        List<Store.Order> list = filter(s.orders, o -> which.test(o) && (anything.isEmpty() || o.id.contains(anything)
                || o.repairLocation.contains(anything) || o.repairCategory.contains(anything)
                || o.probDescribe.contains(anything)));
        list.sort(Comparator.comparing((Store.Order o) -> o.createTime).thenComparing(o -> Integer.parseInt(o.id)).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (Store.Order o : list) {
            JsonObject j = gson.toJsonTree(o).getAsJsonObject();
            j.addProperty("imgUrl", String.join(",", urls(o.img)));
            j.addProperty("videoUrl", String.join(",", urls(o.video)));
            j.addProperty("audioUrl", url(o.audio));
            items.add(j);
        }
        return obj("records", page(items, r));
    }

    private JsonElement details(Store.Order o) {
        JsonObject j = gson.toJsonTree(o).getAsJsonObject();
        j.add("imgUrl", gson.toJsonTree(urls(o.img)));
        j.add("videoUrl", gson.toJsonTree(urls(o.video)));
        if (!o.audio.isEmpty()) j.addProperty("audioUrl", url(o.audio));
        return obj("order", j, "history", o.history, "material", o.material.isEmpty() ? null : o.material,
                "hasEndChechAuthority", endCheck(), "theRepairer", me.id.equals(o.repairerId),
                "theSponsor", me.id.equals(o.sponsorId));
    }

    private JsonElement users(Predicate<Store.User> which) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.User u : filter(s.users.values(), which)) {
            list.add(obj("id", u.id, "name", u.name, "telephone", u.telephone, "headimg", url(u.headimg)));
        }
        return obj("users", list);
    }

    private JsonElement coupons(Req r) {
        need(me.has("coupon"), "没有优惠券权限");
        String now = Store.time(System.currentTimeMillis());
        List<JsonObject> list = new ArrayList<>();
        for (Store.Coupon c : s.coupons) {
            int status = c.used ? 1 : c.deadline.compareTo(now) < 0 ? 2 : 0;
            if (r.p("couponStatus").isEmpty() || r.p("couponStatus").equals(String.valueOf(status))) {
                list.add(obj("id", c.id, "title", c.title, "amount", c.amount, "underCondition", c.underCondition,
                        "deadline", c.deadline, "description", c.description, "couponStatus", status));
            }
        }
        return obj("pageBean", page(list, r));
    }

    private JsonElement messages(Req r) {
        List<Store.Message> mine = filter(s.messages, m -> m.userId.equals(me.id));
        mine.sort(Comparator.comparing((Store.Message m) -> m.createTime).thenComparing(m -> Integer.parseInt(m.id)).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (Store.Message m : mine) {
            Store.Order o = s.order(m.messageSourceId);
            list.add(obj("id", m.id, "content", m.content, "createTime", m.createTime, "status", m.status,
                    "messageSourceId", m.messageSourceId, "repairLocation", o == null ? "" : o.repairLocation,
                    "repairCategory", o == null ? "" : o.repairCategory, "createOrderTime", o == null ? "" : o.createTime));
        }
        return obj("records", page(list, r));
    }

    /** The order actions of RepairDetailsActivity; each checks the state and the right its button is shown for. */
    private JsonElement act(Req r) {
        Store.Order o;
        Store.User to;
        switch (r.path) {
            case "/hotel/repair/checkPassOfRepair.action":
                o = order(r.p("repairOrderId"));
                need(o.orderStatus == 3, "工单不在审核中");
                need(endCheck(), "没有审核权限");
                String unit = r.p("maintainingUnit");
                need(unitName(unit) != null, "请选择维修单位");
                to = null;
                if ("4".equals(unit)) {
                    to = s.user(r.p("repairerId"));
                    need(to != null && isEngineer(to), "请选择维修工程师");
                    o.assign(to);
                }
                o.orderStatus = "4".equals(unit) ? 7 : "5".equals(unit) ? 15 : 11;
                o.maintainingUnit = unit;
                log(o, "维修单位：" + unitName(unit), to, "");
                tell(to, o, "您有新的维修工单");
                tell(s.user(o.sponsorId), o, "您的报修单已通过审核");
                break;
            case "/hotel/repair/checkNotPass.action":
                o = order(r.p("orderId"));
                need(o.orderStatus == 3, "工单不在审核中");
                need(endCheck(), "没有销单权限");
                need(!r.p("reason").isEmpty(), "请填写销单原因");
                o.orderStatus = 12;
                log(o, "销单", me, r.p("reason"));
                tell(s.user(o.sponsorId), o, "您的报修单已销单");
                break;
            case "/hotel/repair/returnRepair.action":
                o = order(r.p("orderId"));
                if (me.type == 8) {
                    need(o.orderStatus == 15, "工单不在待接单状态");
                    need(me.has("legGrabbingOrder"), "没有退回权限");
                    need(!r.p("reason").isEmpty(), "请填写退回原因");
                    o.orderStatus = 3;
                    o.maintainingUnit = "";
                    log(o, "退回", me, r.p("reason"));
                    tell(s.user(o.sponsorId), o, "您的报修单被维修单位退回");
                    break;
                }
                need(me.type == 2 && endCheck(), "没有收回权限");
                need(o.in(6, 7, 8, 9, 11, 15) && !(o.orderStatus == 9 && me.id.equals(o.sponsorId)), "当前状态不能收回");
                to = s.user(o.repairerId);
                o.orderStatus = 3;
                o.repairerId = "";
                o.repairer = "";
                o.maintainingUnit = "";
                o.orgId = "";
                log(o, "收回", me, r.p("reason"));
                tell(to, o, "工单已被收回");
                tell(s.user(o.sponsorId), o, "您的报修单已收回重审");
                break;
            case "/hotel/repair/beginRepair.action":
                o = order(r.p("orderId"));
                need(o.orderStatus == 7, "工单不在已分配状态");
                need(me.id.equals(o.repairerId), "您不是该工单的维修人");
                o.orderStatus = 8;
                o.startRepairTime = Store.time(System.currentTimeMillis());
                log(o, "开始维修", me, "");
                tell(s.user(o.sponsorId), o, "您的报修单已开始维修");
                break;
            case "/hotel/repair/finishRepair.action":
                o = order(r.p("orderId"));
                need(o.orderStatus == 8, "工单不在维修中");
                need(me.id.equals(o.repairerId) || me.type == 4, "您不是该工单的维修人");
                o.orderStatus = 9;
                o.finishTime = Store.time(System.currentTimeMillis());
                log(o, "完成", me, "");
                tell(s.user(o.sponsorId), o, "维修已完成，请验收");
                break;
            case "/hotel/repair/affirmFinish.action":
                o = order(r.p("orderId"));
                need(o.orderStatus == 9, "工单不在待验收状态");
                need(me.type == 2 && me.id.equals(o.sponsorId), "只有报修人可以验收");
                int condition = number(r.p("conditionGrade"), 0), timely = number(r.p("timeGrade"), 0);
                need(condition >= 1 && condition <= 5 && timely >= 1 && timely <= 5, "请选择评分");
                o.orderStatus = 10;
                o.conditionGrade = condition;
                o.timeGrade = timely;
                o.gradeContent = r.p("gradeContent");
                o.signTime = Store.time(System.currentTimeMillis());
                log(o, "验收", me, "维修情况：" + condition + "星&nbsp维修时效：" + timely + "星&nbsp评价：" + o.gradeContent);
                tell(s.user(o.repairerId), o, "工单已验收");
                break;
            case "/Outsourcing/repair/allocationOutOrder.action":
            case "/hotel/vendor/repair/allocationOrder.action":
                o = order(r.p("orderId"));
                need(o.orderStatus == 6, "工单不在未分配状态");
                need(r.path.startsWith("/hotel") ? me.type == 8 && me.has("legDistributeOrder")
                        : me.type == 3 && me.has("outDistributeOrder"), "没有分配权限");
                need(o.orgId.equals(me.orgId), "该工单不属于本单位");
                to = s.user(r.p("repairerId"));
                need(to != null && to.orgId.equals(me.orgId) && to.has("repairer"), "请选择维修人员");
                o.assign(to);
                o.orderStatus = 7;
                log(o, "维修单位：" + me.hostName, to, "");
                tell(to, o, "您有新的维修工单");
                tell(s.user(o.sponsorId), o, "您的报修单已派工");
                break;
            case "/hotel/repair/removeRepairOrder.action":
                o = order(r.p("repairOrderId"));
                need(o.in(7, 8), "当前状态不能移交");
                need(me.type == 2 && me.id.equals(o.repairerId), "您不是该工单的维修人");
                to = s.user(r.p("repairerId"));
                need(to != null && isEngineer(to) && to != me, "请选择移交的工程师");
                need(!r.p("reason").isEmpty(), "请填写移交原因");
                o.assign(to);
                o.transfNum++;
                o.moveTime = Store.time(System.currentTimeMillis());
                log(o, "移交", to, r.p("reason"));
                tell(to, o, "您有新的移交工单");
                tell(s.user(o.sponsorId), o, "您的报修单已移交给" + to.name);
                break;
            case "/hotel/vendor/repair/acceptRepairOrder.action":
                o = order(r.p("orderId"));
                need(o.orderStatus == 15, "工单不在待接单状态");
                need(me.type == 8 && me.has("legGrabbingOrder"), "没有接单权限");
                o.orderStatus = 6;
                o.orgId = me.orgId;
                log(o, "维修单位：" + me.hostName, me, "");
                tell(s.user(o.sponsorId), o, "您的报修单已被接单");
                break;
            case "/Outsourcing/repair/grabASingle.action":
                o = order(r.p("repairOrderId"));
                need(o.orderStatus == 11, "工单已被抢");
                need(me.type == 4 || me.type == 3 && me.has("outGrabbingOrder"), "没有抢单权限");
                o.assign(me);
                o.orgId = me.orgId;
                o.orderStatus = 7;
                log(o, "维修单位：" + me.hostName, me, "");
                tell(s.user(o.sponsorId), o, "您的报修单已被抢单");
                break;
            default:
                return null;
        }
        return obj("success", OK);
    }

    private boolean endCheck() {
        return me.type == 2 && me.has("endCheck");
    }

    private boolean isEngineer(Store.User u) {
        return u.type == 2 && u.has("repairer") && u.hotelId.equals(me.hotelId);
    }

    private Store.Order order(String id) {
        need(!id.isEmpty(), "缺少工单号");
        Store.Order o = s.order(id);
        need(o != null, "工单不存在");
        return o;
    }

    private void log(Store.Order o, String operation, Store.User person, String content) {
        o.history.add(new Store.History(operation, person, content, Store.time(System.currentTimeMillis())));
    }

    private void tell(Store.User to, Store.Order o, String text) {
        if (to == null || to == me) return;
        Store.Message m = new Store.Message();
        m.id = String.valueOf(s.messages.size() + 1);
        m.userId = to.id;
        m.content = text;
        m.messageSourceId = o.id;
        m.createTime = Store.time(System.currentTimeMillis());
        s.messages.add(m);
    }

    private String url(String key) {
        return key == null || key.isEmpty() ? "" : base + "/files/" + key;
    }

    private List<String> urls(String keys) {
        List<String> list = new ArrayList<>();
        for (String k : keys.split(",")) if (!k.trim().isEmpty()) list.add(url(k.trim()));
        return list;
    }

    private JsonObject page(List<?> all, Req r) {
        int page = Math.max(1, number(r.p("page"), 1));
        int from = Math.min(all.size(), (page - 1) * 10), to = Math.min(all.size(), from + 10);
        return obj("beanList", all.subList(from, to), "pageCode", page, "totalPage", (all.size() + 9) / 10,
                "totalRecord", all.size());
    }

    private static <T> List<T> filter(Iterable<T> all, Predicate<T> which) {
        List<T> list = new ArrayList<>();
        for (T t : all) if (which.test(t)) list.add(t);
        return list;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void need(boolean ok, String error) {
        if (!ok) throw new Fail(error);
    }

    JsonObject obj(Object... keysAndValues) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            j.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return j;
    }
}
