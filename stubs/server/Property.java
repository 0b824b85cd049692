// Stand-in server, property area: each house's bills per month (1 property fee, 2 parking per car, 3 rent), the
// payment orders made for them (no payment service reaches this machine, so an order stays unpaid), the cars of
// each house (a new car gets this month's parking bill), repairs with their status (0 waiting, 1 done,
// 2 cancelled), complaints and praise, and the tag lists that the forms offer. Records are paged 15 a page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Property {
    private static final String[] FEES = {"", "物业费", "停车费", "房租"};
    private final JsonObject seed;
    private final Accounts accounts;
    private final Houses houses;
    final List<JsonObject> bills = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> cars = new ArrayList<>();
    final List<JsonObject> repairs = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();

    Property(JsonObject seed, Accounts accounts, Houses houses) {
        this.seed = seed;
        this.accounts = accounts;
        this.houses = houses;
        copy(seed.getAsJsonArray("bills"), bills);
        copy(seed.getAsJsonArray("cars"), cars);
        copy(seed.getAsJsonArray("repairs"), repairs);
    }

    JsonObject handle(StandInServer.Request request) {
        Map<String, String> params = request.params;
        switch (request.path) {
            case "/aapi/setting/fbType":
                JsonObject tags = new JsonObject();
                JsonElement list = seed.getAsJsonObject("tags").get(String.valueOf(params.get("type")));
                tags.add("list", list == null ? new JsonArray() : list);
                return ok(tags);
            case "/aapi/property/payList":
                JsonObject account = accounts.user(request.token);
                return ok(list(unpaid(houses.defaultHouseOf(account), params.get("type"), account)));
            case "/userClient/walletV2/getPropertyPay":
                return order(request);
            case "/aapi/property/carList":
                return ok(list(carsOf(houseOf(houses.defaultHouseOf(accounts.user(request.token))))));
            case "/aapi/property/carUpdate":
                return updateCar(accounts.user(request.token), params);
            case "/aapi/property/repair":
                return repair(request);
            case "/aapi/property/logList":
                return ok(list(Forum.page(records(accounts.user(request.token), params.get("type"), request.base),
                        params.get("pageNo"))));
            case "/aapi/property/cancleRepair":
                return cancel(accounts.user(request.token), params.get("repairId"));
            case "/aapi/property/propertyFb":
                return feedback(request);
            default:
                return null;
        }
    }

    /** The house (room) of a membership; its bills, cars and repairs are the room's, shared by its residents. */
    private static String houseOf(JsonObject membership) {
        if (membership == null) {
            throw new StandInServer.Refusal("4010", "请先添加房屋");
        }
        return membership.get("houseId").getAsString();
    }

    /** The unpaid bills of a kind of the membership's house, this month's first, as the bill list reads them. */
    private List<JsonObject> unpaid(JsonObject membership, String type, JsonObject account) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : bills) {
            if (bill.get("houseId").getAsString().equals(houseOf(membership)) && bill.get("type").getAsString().equals(type)
                    && "0".equals(bill.get("status").getAsString())) {
                JsonObject row = bill.deepCopy();
                row.addProperty("villageId", houses.villageIdOf(membership));
                row.add("name", account.get("name"));
                row.add("userId", account.get("id"));
                row.add("mobile", account.get("mobile"));
                row.addProperty("payType", "");
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("payMonth").getAsString().compareTo(a.get("payMonth").getAsString()));
        return rows;
    }

    /**
     * A payment order over the house's unpaid bills of a kind, in the form the chosen payment service takes
     * (1 WeChat's prepay fields, 2 Alipay's order string). It stays unpaid: no payment service reaches here.
     */
    private JsonObject order(StandInServer.Request request) {
        JsonObject account = accounts.user(request.token);
        JsonObject membership = houses.ownHouse(account, request.params.get("clientUserVillageId"));
        List<JsonObject> due = unpaid(membership, request.params.get("type"), account);
        if (due.isEmpty()) {
            throw new StandInServer.Refusal("4040", "没有待缴账单");
        }
        double total = 0;
        JsonArray billIds = new JsonArray();
        for (JsonObject bill : due) {
            total += Double.parseDouble(bill.get("price").getAsString());
            billIds.add(bill.get("id"));
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "PO" + System.currentTimeMillis() + orders.size());
        order.add("bills", billIds);
        order.addProperty("total", String.format("%.2f", total));
        order.addProperty("payType", request.params.get("payType"));
        order.addProperty("paid", false);
        orders.add(order);
        JsonObject result = new JsonObject();
        String subject = FEES[Integer.parseInt(request.params.get("type"))];
        if ("1".equals(request.params.get("payType"))) {
            // The prepay fields here use fixed appid and partnerid values, and the sign is just
            // the hex hash code of the order's JSON. In WeChat Pay's app payment, appid and
            // partnerid come from the merchant's account, and the sign is computed over these
            // fields with the merchant key.
            result.addProperty("appid", "wx-stand-in");
            result.addProperty("partnerid", "stand-in");
            result.addProperty("prepayid", order.get("orderNo").getAsString());
            result.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            result.addProperty("package", "Sign=WXPay");
            result.addProperty("sign", Integer.toHexString(order.toString().hashCode()));
        } else {
            // This order string carries only the trade number, total and subject as plain
            // top-level pairs, with no signature. An Alipay app order string puts these inside
            // biz_content, next to the app id, method, charset, timestamp and version, and signs
            // it with the merchant's private key.
            result.addProperty("orderString", "out_trade_no=" + order.get("orderNo").getAsString() + "&total_amount="
                    + order.get("total").getAsString() + "&subject=" + subject);
        }
        return ok(result);
    }

    private List<JsonObject> carsOf(String houseId) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject car : cars) {
            if (car.get("houseId").getAsString().equals(houseId)) {
                own.add(car);
            }
        }
        return own;
    }

    /** Adds a car to the user's house (with this month's parking bill) or changes a car's plate. */
    private JsonObject updateCar(JsonObject account, Map<String, String> params) {
        String houseId = houseOf(houses.defaultHouseOf(account));
        String carNo = params.get("carNo") == null ? "" : params.get("carNo").trim();
        if (carNo.isEmpty() || carNo.length() > 15) {
            throw new StandInServer.Refusal("400", "请输入15位以内的车牌号");
        }
        for (JsonObject car : cars) {
            if (car.get("carNo").getAsString().equals(carNo)) {
                throw new StandInServer.Refusal("4041", "该车牌号已登记");
            }
        }
        if ("upd".equals(params.get("operateType"))) {
            for (JsonObject car : carsOf(houseId)) {
                if (car.get("id").getAsString().equals(params.get("carId"))) {
                    for (JsonObject bill : bills) {
                        if (car.get("carNo").equals(bill.get("carNo"))) {
                            bill.addProperty("carNo", carNo);
                        }
                    }
                    car.addProperty("carNo", carNo);
                    return StandInServer.envelope("200", "修改成功", car);
                }
            }
            throw new StandInServer.Refusal("4042", "车辆不存在");
        }
        JsonObject car = new JsonObject();
        car.addProperty("id", "car" + UUID.randomUUID().toString().substring(0, 8));
        car.addProperty("houseId", houseId);
        car.addProperty("carNo", carNo);
        cars.add(car);
        JsonObject bill = new JsonObject();
        bill.addProperty("id", "bill" + UUID.randomUUID().toString().substring(0, 8));
        bill.addProperty("houseId", houseId);
        bill.addProperty("type", "2");
        bill.addProperty("content", FEES[2]);
        bill.addProperty("carNo", carNo);
        bill.addProperty("payMonth", new SimpleDateFormat("yyyy-MM").format(new Date()));
        bill.add("price", seed.get("parkingFee"));
        bill.addProperty("status", "0");
        bill.addProperty("addTime", String.valueOf(System.currentTimeMillis()));
        bills.add(bill);
        return StandInServer.envelope("200", "添加成功", car);
    }

    /** A public (style 1) or personal (style 2, with a category and a service time) repair, waiting. */
    private JsonObject repair(StandInServer.Request request) {
        Map<String, String> params = request.params;
        JsonObject account = accounts.user(request.token);
        if (blank(params.get("type")) || blank(params.get("content"))) {
            throw new StandInServer.Refusal("400", "请填写报修类型和描述信息");
        }
        if ("2".equals(params.get("style")) && blank(params.get("serviceTime"))) {
            throw new StandInServer.Refusal("400", "请选择服务时间");
        }
        JsonObject repair = new JsonObject();
        repair.addProperty("id", "rp" + UUID.randomUUID().toString().substring(0, 8));
        repair.addProperty("houseId", houseOf(houses.defaultHouseOf(account)));
        repair.add("mobile", account.get("mobile"));
        for (String key : new String[]{"content", "style", "type", "category", "serviceTime"}) {
            repair.addProperty(key, params.get(key) == null ? "" : params.get(key));
        }
        repair.add("images", images(params.get("imageUuid")));
        repair.addProperty("addTime", String.valueOf(System.currentTimeMillis()));
        repair.addProperty("status", "0");
        repairs.add(repair);
        return StandInServer.envelope("200", "提交成功", null);
    }

    private JsonObject cancel(JsonObject account, String repairId) {
        for (JsonObject repair : repairs) {
            if (repair.get("id").getAsString().equals(repairId)
                    && repair.get("mobile").getAsString().equals(account.get("mobile").getAsString())) {
                if (!"0".equals(repair.get("status").getAsString())) {
                    throw new StandInServer.Refusal("4043", "该报修已处理，不能取消");
                }
                repair.addProperty("status", "2");
                return StandInServer.envelope("200", "取消成功", null);
            }
        }
        throw new StandInServer.Refusal("4042", "报修不存在");
    }

    private JsonObject feedback(StandInServer.Request request) {
        Map<String, String> params = request.params;
        if (blank(params.get("content")) || ("1".equals(params.get("type")) && blank(params.get("fbType")))) {
            throw new StandInServer.Refusal("400", "请填写内容");
        }
        JsonObject entry = new JsonObject();
        entry.add("mobile", accounts.user(request.token).get("mobile"));
        for (String key : new String[]{"type", "fbType", "content"}) {
            entry.addProperty(key, params.get(key));
        }
        entry.add("images", images(params.get("imageUuid")));
        feedback.add(entry);
        return StandInServer.envelope("200", "提交成功", null);
    }

    /** The user's repairs (type 1) or the paid bills of the user's house (type 2), newest first. */
    private List<JsonObject> records(JsonObject account, String type, String base) {
        List<JsonObject> rows = new ArrayList<>();
        if ("1".equals(type)) {
            for (JsonObject repair : repairs) {
                if (repair.get("mobile").getAsString().equals(account.get("mobile").getAsString())) {
                    JsonObject row = repair.deepCopy();
                    JsonArray shown = new JsonArray();
                    for (JsonElement file : repair.getAsJsonArray("images")) {
                        JsonObject image = new JsonObject();
                        image.addProperty("originalImage", base + "/files/" + file.getAsString());
                        image.addProperty("compressImage", base + "/files/" + file.getAsString());
                        shown.add(image);
                    }
                    row.add("zjImageList", shown);
                    rows.add(0, row);
                }
            }
        } else {
            String houseId = houseOf(houses.defaultHouseOf(account));
            for (JsonObject bill : bills) {
                if (bill.get("houseId").getAsString().equals(houseId) && "1".equals(bill.get("status").getAsString())) {
                    rows.add(0, bill);
                }
            }
        }
        return rows;
    }

    private JsonArray images(String uuid) {
        JsonArray images = new JsonArray();
        for (String id : houses.uploaded(uuid)) {
            images.add(id);
        }
        return images;
    }

    private static void copy(JsonArray seeded, List<JsonObject> into) {
        for (JsonElement item : seeded) {
            into.add(item.getAsJsonObject().deepCopy());
        }
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JsonObject list(Iterable<? extends JsonElement> rows) {
        JsonArray list = new JsonArray();
        for (JsonElement row : rows) {
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private static JsonObject ok(JsonElement result) {
        return StandInServer.envelope("200", "成功", result);
    }
}
