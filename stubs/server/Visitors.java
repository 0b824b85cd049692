// Stand-in server, visitors area: the open methods that each village allows its visitors, and each house's
// visitors and their passes. A pass's code follows from the visit's window and method: six digits for a
// password, a text for the phone's or the scanner's QR code, the uploaded face's address for a face.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Visitors {
    static final int PAGE_SIZE = 10;
    /** The app's open method for each of the village's visitor permissions 1 to 4. */
    private static final String[] METHODS = {"3", "2", "4", "5"};
    private final Accounts accounts;
    private final Houses houses;
    private final Addresses addresses;
    /** Every pass, oldest first: its house, visitor, window, method and code. */
    final List<JsonObject> passes = new ArrayList<>();

    Visitors(JsonArray seeded, Accounts accounts, Houses houses, Addresses addresses) {
        this.accounts = accounts;
        this.houses = houses;
        this.addresses = addresses;
        for (JsonElement pass : seeded) {
            JsonObject copy = pass.getAsJsonObject().deepCopy();
            copy.addProperty("code", code(copy));
            passes.add(copy);
        }
    }

    JsonObject handle(StandInServer.Request request) {
        Map<String, String> params = request.params;
        switch (request.path) {
            case "/aapi/visitor/getVariable":
                return ok(variables(accounts.user(request.token)));
            case "/userClient/visitorV2/getVisitorType":
                return ok(types(accounts.user(request.token)));
            case "/userClient/visitorV2/addVisitorNew":
                return add(request, own(request, params.get("cuvId")));
            case "/userClient/visitorV2/getVisitorCode":
                return ok(list(passesOf(own(request, params.get("cuvId"))), params.get("pageNo")));
            case "/userClient/visitorV2/getVisitor":
                return ok(list(visitorsOf(own(request, params.get("cuvId"))), params.get("pageNo")));
            default:
                return null;
        }
    }

    private JsonObject own(StandInServer.Request request, String cuvId) {
        JsonObject house = houses.ownHouse(accounts.user(request.token), cuvId);
        if (!houses.mayOpen(house)) {
            throw new StandInServer.Refusal("412", "房屋审核通过后才能邀请访客");
        }
        return house;
    }

    private JsonObject variables(JsonObject account) {
        JsonObject house = houses.defaultHouseOf(account);
        JsonObject room = addresses.room(house.get("houseId").getAsString());
        JsonObject result = new JsonObject();
        result.addProperty("address", room.get("villageName").getAsString() + room.get("buildingName").getAsString()
                + room.get("unitName").getAsString() + room.get("name").getAsString());
        return result;
    }

    private JsonObject types(JsonObject account) {
        JsonObject village = addresses.village(houses.villageIdOf(houses.defaultHouseOf(account)));
        JsonObject result = new JsonObject();
        result.add("visitorPermission", village.get("visitorPermission"));
        return result;
    }

    private JsonObject add(StandInServer.Request request, JsonObject house) {
        Map<String, String> params = request.params;
        String name = params.get("name");
        String mobile = params.get("mobile");
        String method = params.get("pwdType");
        if (name == null || !name.matches("[\\u4e00-\\u9fa5\\u00B7.•]{2,20}")) {
            throw new StandInServer.Refusal("400", "请输入正确的访客姓名");
        }
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            throw new StandInServer.Refusal("400", "请输入正确的手机号");
        }
        String permission = addresses.village(houses.villageIdOf(house)).get("visitorPermission").getAsString();
        boolean allowed = false;
        for (int i = 0; i < METHODS.length; i++) {
            allowed |= METHODS[i].equals(method) && permission.contains(String.valueOf(i + 1));
        }
        if (!allowed) {
            throw new StandInServer.Refusal("4030", "本小区不支持该开门方式");
        }
        long start = day(params.get("startTime"));
        long end = day(params.get("endTime"));
        long today = day(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        if (start < today || end < start || end - start > 6L * 24 * 3600 * 1000) {
            throw new StandInServer.Refusal("4031", "通行有效期为拜访日起1至7天");
        }
        byte[] face = request.files.get("image");
        if ("5".equals(method) && (face == null || face.length == 0)) {
            throw new StandInServer.Refusal("4032", "抱歉，请上传人脸后再提交。");
        }
        JsonObject pass = new JsonObject();
        pass.addProperty("id", "vc" + UUID.randomUUID().toString().substring(0, 8));
        pass.add("cuvId", house.get("id"));
        pass.addProperty("name", name);
        pass.addProperty("mobile", mobile);
        pass.addProperty("type", method);
        pass.addProperty("startTime", params.get("startTime"));
        pass.addProperty("endTime", params.get("endTime"));
        pass.addProperty("address", params.get("address"));
        pass.addProperty("added", System.currentTimeMillis());
        if (face != null && face.length > 0) {
            pass.addProperty("faceImage", request.base + "/files/" + houses.store(face));
        }
        pass.addProperty("code", code(pass));
        passes.add(pass);
        return StandInServer.envelope("200", "添加成功", new JsonObject());
    }

    /** The pass's code from its window and method. */
    private static String code(JsonObject pass) {
        String method = pass.get("type").getAsString();
        if ("5".equals(method)) {
            return pass.has("faceImage") ? pass.get("faceImage").getAsString() : "";
        }
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest((pass.get("id").getAsString() + "|"
                    + pass.get("startTime").getAsString() + "|" + pass.get("endTime").getAsString() + "|" + method)
                    .getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        long number = 0;
        for (int i = 0; i < 6; i++) {
            number = (number << 8) | (digest[i] & 0xff);
        }
        return "2".equals(method) ? String.format("%06d", number % 1000000) : "OD" + Long.toString(number, 36).toUpperCase();
    }

    /** The house's passes, newest first, as the code list reads them. */
    private List<JsonObject> passesOf(JsonObject house) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pass : passes) {
            if (pass.get("cuvId").equals(house.get("id"))) {
                JsonObject row = pass.deepCopy();
                row.add("date", pass.get("startTime"));
                row.addProperty("peopleCount", "1");
                row.addProperty("groupSize", 1);
                row.addProperty("shareable", "1");
                list.add(0, row);
            }
        }
        return list;
    }

    /** Each visitor of the house once, the latest visit first. */
    private List<JsonObject> visitorsOf(JsonObject house) {
        List<JsonObject> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject pass : passesOf(house)) {
            if (!seen.contains(pass.get("mobile").getAsString())) {
                seen.add(pass.get("mobile").getAsString());
                JsonObject visitor = new JsonObject();
                visitor.add("name", pass.get("name"));
                visitor.add("mobile", pass.get("mobile"));
                visitor.add("type", pass.get("type"));
                visitor.add("faceImage", pass.get("faceImage"));
                list.add(visitor);
            }
        }
        return list;
    }

    private static JsonObject list(List<JsonObject> rows, String pageNo) {
        JsonObject result = new JsonObject();
        result.add("list", Forum.page(rows, pageNo, PAGE_SIZE));
        return result;
    }

    private static long day(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(text)).getTime();
        } catch (ParseException e) {
            throw new StandInServer.Refusal("400", "请选择拜访日期");
        }
    }

    private static JsonObject ok(JsonElement result) {
        return StandInServer.envelope("200", "成功", result);
    }
}
