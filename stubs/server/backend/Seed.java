// Stands in for the app's backend (which can't be had here): the seed data, built afresh for every start.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

final class Seed {
    static final String PASSWORD = "123456";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private static final long HOUR = 3600_000L;

    private Seed() {
    }

    static String md5(String plain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Store create() {
        Store s = new Store();
        long now = System.currentTimeMillis();
        s.hotelName = "ServeU示范酒店";
        s.hotelLocation = "上海市浦东新区世纪大道100号";
        s.versionCode = 2;
        s.versionDesc = "1. 报修流程优化\n2. 修复已知问题";

        user(s, "1", "staff", 2, "王立", "13800000001", "工程部", "SU2026", "h1", "applyRepair,coupon,endCheck,repairer");
        user(s, "2", "engineer", 2, "李强", "13800000002", "工程部", "", "h1", "applyRepair,repairer");
        user(s, "3", "sponsor", 2, "张敏", "13800000003", "前厅部", "", "h1", "applyRepair");
        user(s, "4", "company", 3, "赵刚", "13900000004", "安达外包服务公司", "", "c1", "outDistributeOrder,outGrabbingOrder");
        user(s, "5", "worker", 3, "周勇", "13900000005", "安达外包服务公司", "", "c1", "repairer");
        user(s, "6", "person", 4, "陈师傅", "13900000006", "个人维修", "", "p6", "repairer");
        user(s, "7", "vendor", 8, "孙丽", "13700000007", "罗格朗服务中心", "", "v1", "legDistributeOrder,legGrabbingOrder");
        user(s, "8", "vworker", 8, "吴师傅", "13700000008", "罗格朗服务中心", "", "v1", "repairer");
        s.users.get("1").headimg = "head1.png";

        String[][] cats = {
                {"1", "水电维修", "101", "水管维修(工价：50元)", "102", "电路维修(工价：60元)"},
                {"2", "空调维修", "201", "空调不制冷(工价：80元)", "202", "空调漏水(工价：60元)"},
                {"3", "家具维修", "301", "桌椅维修(工价：40元)"},
                {"4", "门窗维修", "401", "门锁维修(工价：30元)", "402", "窗户维修(工价：40元)"},
                {"5", "电器维修", "501", "电视维修(工价：70元)"},
                {"6", "网络维修", "601", "网络不通(工价：20元)"},
                {"7", "卫浴维修", "701", "马桶堵塞(工价：50元)", "702", "淋浴维修(工价：45元)"},
                {"8", "其他维修"}};
        for (String[] c : cats) {
            category(s, c[0], c[1], "-1");
            for (int i = 2; i < c.length; i += 2) category(s, c[i], c[i + 1], c[0]);
        }
        String[] places = {"1号楼/1层/大堂", "1号楼/3层/301房", "1号楼/3层/302房", "1号楼/5层/501房",
                "2号楼/1层/餐厅", "2号楼/2层/会议室", "3号楼/B1层/停车场", "3号楼/8层/808房"};
        for (int i = 0; i < places.length; i++) {
            Store.Location l = new Store.Location();
            l.id = String.valueOf(i + 1);
            l.fullName = places[i];
            s.locations.add(l);
        }
        coupon(s, "1", "维修满减券", 20, 100, Store.time(now + 30 * 24 * HOUR), false);
        coupon(s, "2", "新用户立减券", 10, 0, Store.time(now + 60 * 24 * HOUR), false);
        coupon(s, "3", "空调清洗券", 30, 200, Store.time(now + 20 * 24 * HOUR), true);
        coupon(s, "4", "节日优惠券", 15, 50, Store.time(now - 5 * 24 * HOUR), false);
        part(s, "1", "PPR水管 20mm", "1500");
        part(s, "2", "水龙头", "8800");
        part(s, "3", "LED灯泡 9W", "1200");
        part(s, "4", "空调滤网", "4500");
        part(s, "5", "门锁芯", "6800");
        for (String f : new String[]{"banner1.png", "banner2.png", "banner3.png"}) {
            s.banners.add(f);
            s.files.put(f, PNG);
        }
        for (String f : new String[]{"head1.png", "seed-img1.png", "seed-img2.png"}) s.files.put(f, PNG);
        s.files.put("seed-video1.mp4", "seed video".getBytes(StandardCharsets.UTF_8));
        s.files.put("seed-audio1.mp3", "seed audio".getBytes(StandardCharsets.UTF_8));

        Store.User staff = s.user("1"), eng = s.user("2"), spo = s.user("3"), company = s.user("4"),
                worker = s.user("5"), person = s.user("6"), vendor = s.user("7"), vworker = s.user("8");
        long t = now - 300 * HOUR;
        Store.Order o;
        o = order(s, t, 10, spo, "101", "2", 3, "卫生间水管漏水");
        pass(o, "4", eng, t + HOUR);
        o.assign(eng);
        step(o, "开始维修", eng, "", t + 2 * HOUR);
        step(o, "完成", eng, "", t + 3 * HOUR);
        o.conditionGrade = 5;
        o.timeGrade = 4;
        o.gradeContent = "维修及时";
        step(o, "验收", spo, "维修情况：5星&nbsp维修时效：4星&nbsp评价：维修及时", t + 4 * HOUR);
        o = order(s, t += 20 * HOUR, 12, staff, "501", "6", 4, "会议室投影不亮");
        step(o, "销单", staff, "重复报修", t + HOUR);
        o = order(s, t += 20 * HOUR, 3, spo, "201", "4", 2, "501房空调不制冷");
        o.img = "seed-img1.png,seed-img2.png";
        o.audio = "seed-audio1.mp3";
        order(s, t += 20 * HOUR, 3, eng, "601", "5", 4, "餐厅无线网络时断时续");
        o = order(s, t += 20 * HOUR, 6, spo, "401", "3", 3, "302房门锁打不开");
        pass(o, "2", null, t + HOUR);
        o.orgId = "c1";
        step(o, "维修单位：" + company.hostName, company, "", t + 2 * HOUR);
        o = order(s, t += 20 * HOUR, 6, staff, "102", "1", 2, "大堂灯光闪烁");
        pass(o, "5", null, t + HOUR);
        o.orgId = "v1";
        step(o, "维修单位：" + vendor.hostName, vendor, "", t + 2 * HOUR);
        o = order(s, t += 20 * HOUR, 7, spo, "701", "2", 1, "301房马桶堵塞");
        o.img = "seed-img1.png";
        o.video = "seed-video1.mp4";
        pass(o, "4", eng, t + HOUR);
        o = order(s, t += 20 * HOUR, 7, staff, "301", "6", 4, "会议室椅子损坏");
        pass(o, "2", null, t + HOUR);
        grab(o, worker, "c1", t + 2 * HOUR);
        o = order(s, t += 20 * HOUR, 8, staff, "101", "7", 2, "停车场水管爆裂");
        pass(o, "4", eng, t + HOUR);
        step(o, "开始维修", eng, "", t + 2 * HOUR);
        material(o, 2, s.parts.get(0));
        o = order(s, t += 20 * HOUR, 9, spo, "702", "8", 3, "808房淋浴不出热水");
        pass(o, "4", eng, t + HOUR);
        step(o, "开始维修", eng, "", t + 2 * HOUR);
        step(o, "完成", eng, "", t + 3 * HOUR);
        material(o, 1, s.parts.get(1));
        material(o, 2, s.parts.get(0));
        o = order(s, t += 20 * HOUR, 11, spo, "202", "3", 3, "302房空调漏水");
        pass(o, "2", null, t + HOUR);
        o = order(s, t += 20 * HOUR, 15, staff, "102", "5", 2, "餐厅插座没电");
        pass(o, "5", null, t + HOUR);
        o = order(s, t += 20 * HOUR, 8, spo, "402", "4", 4, "501房窗户关不严");
        pass(o, "2", null, t + HOUR);
        grab(o, person, "", t + 2 * HOUR);
        step(o, "开始维修", person, "", t + 3 * HOUR);
        o = order(s, t += 20 * HOUR, 7, staff, "102", "2", 3, "301房电路跳闸");
        pass(o, "5", null, t + HOUR);
        grab(o, vworker, "v1", t + 2 * HOUR);

        message(s, spo, "您的报修单已派工", "1007", 0, t);
        message(s, spo, "维修已完成，请验收", "1010", 0, t + HOUR);
        message(s, spo, "您的报修单已验收", "1001", 1, t - 200 * HOUR);
        message(s, eng, "您有新的维修工单", "1007", 0, t);
        message(s, staff, "新的报修单待审核", "1003", 0, t);
        message(s, staff, "新的报修单待审核", "1004", 1, t);
        message(s, staff, "欢迎使用ServeU", "", 0, t - 280 * HOUR);
        message(s, worker, "您有新的维修工单", "1008", 0, t);
        return s;
    }

    private static void user(Store s, String id, String account, int type, String name, String tel, String unit,
                             String code, String org, String rights) {
        Store.User u = new Store.User();
        u.id = id;
        u.account = account;
        u.password = md5(PASSWORD);
        u.type = type;
        u.name = name;
        u.telephone = tel;
        u.hostName = type == 2 ? s.hotelName : unit;
        u.department = type == 2 ? unit : "";
        u.hotelId = type == 2 ? org : "";
        u.orgId = type == 2 ? "" : org;
        u.headimg = "";
        u.invitationCode = code;
        u.alias = "serveu_" + id;
        u.permissions = Arrays.asList(rights.split(","));
        s.users.put(id, u);
    }

    private static void category(Store s, String id, String name, String parent) {
        Store.Category c = new Store.Category();
        c.repairCategoryId = id;
        c.category = name;
        c.parent = parent;
        c.icon = "category/" + id + ".png";
        s.categories.add(c);
    }

    private static void coupon(Store s, String id, String title, int amount, int under, String deadline, boolean used) {
        Store.Coupon c = new Store.Coupon();
        c.id = id;
        c.title = title;
        c.amount = amount;
        c.underCondition = under;
        c.deadline = deadline;
        c.used = used;
        c.description = under > 0 ? "维修费用满" + under + "元可用" : "维修费用直接抵扣";
        s.coupons.add(c);
    }

    private static void part(Store s, String id, String name, String price) {
        Store.Part p = new Store.Part();
        p.id = id;
        p.name = name;
        p.price = price;
        s.parts.add(p);
    }

    private static Store.Order order(Store s, long t, int state, Store.User sponsor, String cat, String loc, int level,
                                     String text) {
        Store.Order o = Api.newOrder(s, sponsor, cat, loc, Store.time(t));
        o.orderStatus = state;
        o.emergencyLevel = level;
        o.probDescribe = text;
        return o;
    }

    private static void pass(Store.Order o, String unit, Store.User engineer, long t) {
        o.maintainingUnit = unit;
        if (engineer != null) o.assign(engineer);
        step(o, "维修单位：" + Api.unitName(unit), engineer, "", t);
    }

    private static void grab(Store.Order o, Store.User u, String org, long t) {
        o.assign(u);
        o.orgId = org;
        step(o, "维修单位：" + u.hostName, u, "", t);
    }

    private static void step(Store.Order o, String op, Store.User u, String content, long t) {
        o.history.add(new Store.History(op, u, content, Store.time(t)));
        if (op.equals("开始维修")) o.startRepairTime = Store.time(t);
        if (op.equals("完成")) o.finishTime = Store.time(t);
        if (op.equals("验收")) o.signTime = Store.time(t);
    }

    private static void material(Store.Order o, int count, Store.Part p) {
        Store.Material m = new Store.Material();
        m.name = p.name;
        m.count = count;
        m.price = p.price;
        o.material.add(m);
        p.count += count;
        int total = 0;
        for (Store.Material x : o.material) total += x.count * Integer.parseInt(x.price);
        for (Store.Material x : o.material) x.allTotal = String.valueOf(total);
    }

    private static void message(Store s, Store.User to, String text, String orderId, int status, long t) {
        Store.Message m = new Store.Message();
        m.id = String.valueOf(s.messages.size() + 1);
        m.userId = to.id;
        m.content = text;
        m.messageSourceId = orderId;
        m.status = status;
        m.createTime = Store.time(t);
        s.messages.add(m);
    }
}
