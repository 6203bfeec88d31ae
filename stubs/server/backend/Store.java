// Stands in for the app's backend (which can't be had here): the records and the in-memory state of one run.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Category> categories = new ArrayList<>();
    final List<Location> locations = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<String> banners = new ArrayList<>();
    final List<Part> parts = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<String> suggestions = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    String hotelName, hotelLocation, versionDesc;
    int versionCode, nextOrder = 1001, nextKey = 1;

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) return o;
        }
        return null;
    }

    static class User {
        String id, account, password, name, telephone, hostName, headimg, invitationCode, alias, department, hotelId, orgId;
        int type;
        List<String> permissions;

        boolean has(String right) {
            return permissions.contains(right);
        }
    }

    static class Category {
        String repairCategoryId, category, parent, icon;
    }

    static class Location {
        String id, fullName;
    }

    static class Coupon {
        String id, title, deadline, description;
        int amount, underCondition;
        boolean used;
    }

    /** count: how many have been used in orders. */
    static class Part {
        String id, name, price;
        int count;
    }

    static class Material {
        String name, price, allTotal;
        int count;
    }

    static class History {
        String operation, createTime, correlationPerson, telephone, content, correlationDepartment;

        History(String operation, User person, String content, String createTime) {
            this.operation = operation;
            this.createTime = createTime;
            this.correlationPerson = person == null ? "" : person.name;
            this.telephone = person == null ? "" : person.telephone;
            this.correlationDepartment = person == null ? "" : person.department;
            this.content = content == null ? "" : content;
        }
    }

    static class Message {
        String id, userId, content, createTime, messageSourceId;
        int status;
    }

    /** Field names are the JSON keys of RepairBean; transient fields stay on the server. */
    static class Order {
        String id, sponsorId, sponsor, sponsorTel, department, hotelId, hotelName, hotelLocation, repairCategory,
                repairLocation, probDescribe, maintainingUnit = "", repairer = "", repairerId = "", firstRepairer = "",
                createTime, startRepairTime = "", finishTime = "", signTime = "", moveTime = "", gradeContent = "",
                img = "", video = "", audio = "";
        int orderStatus, emergencyLevel = 4, repairType = 1, transfNum, conditionGrade, timeGrade;
        transient String orgId = "";
        transient List<History> history = new ArrayList<>();
        transient List<Material> material = new ArrayList<>();

        void assign(User u) {
            repairerId = u.id;
            repairer = u.name;
            if (firstRepairer.isEmpty()) firstRepairer = u.name;
        }

        boolean in(Integer... states) {
            return Arrays.asList(states).contains(orderStatus);
        }
    }
}
