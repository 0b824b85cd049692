// Stand-in server, doors area: each village's doors (open type, Bluetooth name, whether it can be opened and
// closed from afar), the opens and offline opens logged per account, temporary door passwords, the red packets
// that an open can draw (added to the wallet when received) and the home screen's banners with their clicks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Doors {
    static final int PAGE_SIZE = 10;
    private final JsonObject estate;
    private final Accounts accounts;
    private final Houses houses;
    private final Addresses addresses;
    private final Wallet wallet;
    private final SecureRandom random = new SecureRandom();
    /** Every open, newest last: who, which door, when, how and whether it opened. */
    final List<JsonObject> opens = new ArrayList<>();
    /** Red packets drawn by an open and not yet received, by the open's log id. */
    private final Map<String, JsonObject> drawn = new LinkedHashMap<>();
    /** Clicks on each banner, by banner id and click type. */
    final Map<String, Integer> bannerClicks = new LinkedHashMap<>();
    /** Whether each controllable door stands open. */
    final Map<String, Boolean> doorOpen = new LinkedHashMap<>();
    /** The current temporary password of each password door. */
    final Map<String, String> passwords = new LinkedHashMap<>();

    Doors(JsonObject estate, Accounts accounts, Houses houses, Addresses addresses, Wallet wallet) {
        this.estate = estate;
        this.accounts = accounts;
        this.houses = houses;
        this.addresses = addresses;
        this.wallet = wallet;
        for (JsonElement open : estate.getAsJsonArray("opens")) {
            JsonObject entry = open.getAsJsonObject().deepCopy();
            entry.addProperty("id", "log" + UUID.randomUUID().toString().substring(0, 8));
            entry.add("openType", doorById(entry.get("doorId").getAsString()).get("openType"));
            opens.add(entry);
        }
    }

    JsonObject handle(StandInServer.Request request) {
        Map<String, String> params = request.params;
        switch (request.path) {
            case "/aapi/door/getDoor":
                return doorList(request, accounts.user(request.token));
            case "/aapi/door/openDoor":
                return open(request, accounts.user(request.token), params.get("doorId"));
            case "/userClient/doorV2/controlDoor":
                return control(accounts.user(request.token), params.get("doorId"), params.get("cmdType"));
            case "/aapi/door/doorPwd":
                return password(accounts.user(request.token), params.get("doorId"));
            case "/aapi/door/openLog":
                return offlineOpens(accounts.user(request.token), params.get("doorIds"));
            case "/aapi/door/getDoorLog":
                return ok(log(accounts.user(request.token), params.get("pageNo")));
            case "/wap/door/receiveRed":
                return receiveRed(accounts.user(request.token), params.get("logId"));
            case "/userClient/clientV2/bannerV3":
                return ok(banners(request, params.get("villageId")));
            case "/userClient/clientV2/addBannerClick":
                return click(params.get("bannerId"), params.get("type"));
            default:
                return null;
        }
    }

    /** The doors of the village of the account's default house; a house that isn't checked may open none (412). */
    private JsonObject doorList(StandInServer.Request request, JsonObject account) {
        JsonObject house = houses.defaultHouseOf(account);
        if (house == null || !houses.mayOpen(house)) {
            throw new StandInServer.Refusal("412", "很抱歉，您暂无开门权限");
        }
        JsonArray list = new JsonArray();
        for (JsonObject door : doorsOf(houses.villageIdOf(house))) {
            JsonObject row = door.deepCopy();
            row.remove("villageId");
            JsonObject image = new JsonObject();
            // Every door gets the same placeholder image in this stub, not a picture of its own.
            image.addProperty("originalImage", request.base + "/files/placeholder.png");
            image.addProperty("compressImage", request.base + "/files/placeholder.png");
            row.add("imageItem", image);
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("doorList", list);
        return ok(result);
    }

    /** A door of the caller's village that the caller may open, or a refusal. */
    private JsonObject door(JsonObject account, String doorId) {
        JsonObject house = houses.defaultHouseOf(account);
        if (house == null || !houses.mayOpen(house)) {
            throw new StandInServer.Refusal("412", "很抱歉，您暂无开门权限");
        }
        for (JsonObject door : doorsOf(houses.villageIdOf(house))) {
            if (door.get("doorId").getAsString().equals(doorId)) {
                return door;
            }
        }
        throw new StandInServer.Refusal("4020", "门禁不存在");
    }

    /** Logs the open and draws the door's red packet if one is left. */
    private JsonObject open(StandInServer.Request request, JsonObject account, String doorId) {
        JsonObject door = door(account, doorId);
        JsonObject entry = logOpen(account, door, "1", System.currentTimeMillis());
        entry.addProperty("rssi", request.params.get("rssi"));
        entry.addProperty("latitude", request.params.get("latitude"));
        entry.addProperty("longitude", request.params.get("longitude"));
        JsonObject result = new JsonObject();
        result.add("userId", account.get("id"));
        result.add("logId", entry.get("id"));
        result.addProperty("getRed", "0");
        // the estate's ad switch, as for the splash
        result.add("isCsj", estate.getAsJsonObject("splash").get("isCsj"));
        for (JsonElement element : estate.getAsJsonArray("redPackets")) {
            JsonObject packet = element.getAsJsonObject();
            if (packet.get("doorId").getAsString().equals(doorId) && packet.get("left").getAsInt() > 0) {
                packet.addProperty("left", packet.get("left").getAsInt() - 1);
                drawn.put(entry.get("id").getAsString(), packet);
                result.addProperty("getRed", "1");
                result.add("remark", packet.get("remark"));
                break;
            }
        }
        return ok(result);
    }

    private JsonObject control(JsonObject account, String doorId, String command) {
        JsonObject door = door(account, doorId);
        if (!door.has("controlDoor") || !"1".equals(door.get("controlDoor").getAsString())) {
            throw new StandInServer.Refusal("4021", "该门禁不支持远程开关");
        }
        if (!"01".equals(command) && !"02".equals(command)) {
            throw new StandInServer.Refusal("400", "未知的指令");
        }
        doorOpen.put(doorId, "01".equals(command));
        JsonObject entry = logOpen(account, door, "1", System.currentTimeMillis());
        entry.addProperty("command", command);
        JsonObject result = new JsonObject();
        result.add("userId", account.get("id"));
        result.add("logId", entry.get("id"));
        result.addProperty("getRed", "0");
        // A remote open or close in this stub never draws a red packet and always reports the ad
        // switch as "0", whatever the estate's splash setting is.
        result.addProperty("isCsj", "0");
        return ok(result);
    }

    /** A new six-digit password for a password door; it replaces the door's last one. */
    private JsonObject password(JsonObject account, String doorId) {
        JsonObject door = door(account, doorId);
        if (!"2".equals(door.get("openType").getAsString())) {
            throw new StandInServer.Refusal("4022", "该门禁不支持密码开门");
        }
        String pwd = String.format("%06d", random.nextInt(1000000));
        passwords.put(doorId, pwd);
        JsonObject result = new JsonObject();
        result.addProperty("value", pwd);
        result.addProperty("doorId", doorId);
        return ok(result);
    }

    /** Opens made while offline, sent later as the app keeps them: door id, time in seconds and outcome. */
    private JsonObject offlineOpens(JsonObject account, String json) {
        JsonArray logs;
        try {
            logs = JsonParser.parseString(String.valueOf(json)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StandInServer.Refusal("400", "开门记录格式不正确");
        }
        for (JsonElement element : logs) {
            JsonObject log = element.getAsJsonObject();
            JsonObject door = door(account, log.get("doorID").getAsString());
            long time = Long.parseLong(log.get("timestamp").getAsString()) * 1000;
            JsonObject entry = logOpen(account, door, "0".equals(log.get("status").getAsString()) ? "1" : "0", time);
            entry.addProperty("offline", log.get("status").getAsString());
        }
        return ok(new JsonObject());
    }

    private JsonObject logOpen(JsonObject account, JsonObject door, String status, long time) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "log" + UUID.randomUUID().toString().substring(0, 8));
        entry.add("mobile", account.get("mobile"));
        entry.add("doorId", door.get("doorId"));
        entry.add("openType", door.get("openType"));
        entry.addProperty("status", status);
        entry.addProperty("time", time);
        opens.add(entry);
        return entry;
    }

    /** The account's opens, newest first, one page. */
    private JsonArray log(JsonObject account, String pageNo) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject entry : opens) {
            if (entry.get("mobile").equals(account.get("mobile"))) {
                own.add(entry);
            }
        }
        own.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        int page = Math.max(1, parse(pageNo));
        JsonArray list = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(own.size(), page * PAGE_SIZE); i++) {
            JsonObject entry = own.get(i);
            JsonObject door = doorById(entry.get("doorId").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("addtime", format.format(new Date(entry.get("time").getAsLong())));
            row.add("name", account.get("name"));
            row.add("doorName", door.get("name"));
            row.add("villageName", addresses.village(door.get("villageId").getAsString()).get("name"));
            row.add("openType", entry.get("openType"));
            row.add("status", entry.get("status"));
            list.add(row);
        }
        return list;
    }

    /** The red packet that the open drew, received once: its amount goes to the wallet. */
    private JsonObject receiveRed(JsonObject account, String logId) {
        JsonObject packet = logId == null ? null : drawn.remove(logId);
        if (packet == null || !ownLog(account, logId)) {
            throw new StandInServer.Refusal("4023", "没有红包哦~");
        }
        String amount = packet.get("amount").getAsString();
        wallet.add(account, amount, packet.get("title").getAsString());
        JsonObject content = new JsonObject();
        content.add("title", packet.get("title"));
        content.addProperty("type", "0");
        content.add("content", packet.get("remark"));
        JsonObject result = new JsonObject();
        result.addProperty("redVal", Base64.getEncoder().encodeToString(amount.getBytes(StandardCharsets.UTF_8)));
        result.add("content", content);
        return ok(result);
    }

    private boolean ownLog(JsonObject account, String logId) {
        for (JsonObject entry : opens) {
            if (entry.get("id").getAsString().equals(logId)) {
                return entry.get("mobile").equals(account.get("mobile"));
            }
        }
        return false;
    }

    private JsonArray banners(StandInServer.Request request, String villageId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : estate.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject();
            if (!banner.has("villageId") || banner.get("villageId").getAsString().equals(villageId)) {
                JsonObject row = banner.deepCopy();
                JsonObject image = new JsonObject();
                image.addProperty("originalImage", request.base + "/files/" + banner.get("image").getAsString());
                image.addProperty("compressImage", request.base + "/files/" + banner.get("image").getAsString());
                row.add("imageItem", image);
                row.addProperty("clickUrl", request.base + "/pages/" + banner.get("id").getAsString() + ".html");
                list.add(row);
            }
        }
        return list;
    }

    /** A banner's page, as the banner's click opens it. */
    String page(String name) {
        for (JsonElement element : estate.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject();
            if ((banner.get("id").getAsString() + ".html").equals(name)) {
                return Community.html(banner.get("name").getAsString(), banner.get("content").getAsString());
            }
        }
        return null;
    }

    private JsonObject click(String bannerId, String type) {
        boolean known = false;
        for (JsonElement element : estate.getAsJsonArray("banners")) {
            known |= element.getAsJsonObject().get("id").getAsString().equals(bannerId);
        }
        if (!known || type == null || !type.matches("1|2")) {
            throw new StandInServer.Refusal("400", "未知的广告");
        }
        bannerClicks.merge(bannerId + ":" + type, 1, Integer::sum);
        return StandInServer.envelope("200", "成功", JsonNull.INSTANCE);
    }

    private List<JsonObject> doorsOf(String villageId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : estate.getAsJsonArray("doors")) {
            if (element.getAsJsonObject().get("villageId").getAsString().equals(villageId)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject doorById(String doorId) {
        for (JsonElement element : estate.getAsJsonArray("doors")) {
            if (element.getAsJsonObject().get("doorId").getAsString().equals(doorId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static JsonObject ok(JsonElement result) {
        return StandInServer.envelope("200", "成功", result);
    }
}
