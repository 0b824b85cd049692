// Stand-in server, family locator area: each account's location devices (a watch, whose number starts with
// "W", keeps ten family numbers; any other device four) and the family and SOS numbers in each device's
// slots. A new number needs a voice code, which this server "reads out" by printing it to its log as
// "[server] voice code for <mobile>: <code>".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Location {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Accounts accounts;
    /** Every device: its owner (a mobile), number (code), name, type, holder and numbers. */
    final List<JsonObject> devices = new ArrayList<>();
    /** The voice code last read out to each mobile. */
    final Map<String, String> voiceCodes = new ConcurrentHashMap<>();

    Location(JsonArray seeded, Accounts accounts) {
        this.accounts = accounts;
        for (JsonElement device : seeded) {
            devices.add(device.getAsJsonObject().deepCopy());
        }
    }

    JsonObject handle(StandInServer.Request request) {
        Map<String, String> params = request.params;
        switch (request.path) {
            case "/aapi/location/getLocation":
                JsonObject account = accounts.user(request.token);
                JsonArray rows = new JsonArray();
                for (JsonObject device : devices) {
                    if (device.get("mobile").equals(account.get("mobile"))) {
                        JsonObject row = new JsonObject();
                        row.add("code", device.get("code"));
                        row.add("name", device.get("name"));
                        row.add("locationId", device.get("locationId"));
                        row.add("type", device.get("type"));
                        rows.add(row);
                    }
                }
                return ok(rows);
            case "/aapi/location/addLocation":
                return add(accounts.user(request.token), params.get("code"), params.get("name"), params.get("mobile"));
            case "/aapi/location/getPhone":
                JsonObject device = own(request, params.get("code"));
                JsonArray phones = new JsonArray();
                for (JsonElement element : device.getAsJsonArray("phones")) {
                    JsonObject phone = element.getAsJsonObject().deepCopy();
                    phone.addProperty("phone", encode(phone.get("phone").getAsString()));
                    phone.add("code", device.get("code"));
                    phones.add(phone);
                }
                return ok(phones);
            case "/aapi/location/delPhone":
                return deletePhone(accounts.user(request.token), params.get("culpId"));
            case "/aapi/location/settingPhone":
                return setPhone(own(request, params.get("code")), params);
            case "/aapi/client/getVoidCode":
                String mobile = decode(params.get("mobile"));
                if (!mobile.matches("1\\d{10}")) {
                    throw new StandInServer.Refusal("400", "请输入正确的手机号");
                }
                String code = String.format("%04d", RANDOM.nextInt(10000));
                voiceCodes.put(mobile, code);
                System.out.println("[server] voice code for " + mobile + ": " + code);
                return StandInServer.envelope("200", "语音验证码已发送", null);
            default:
                return null;
        }
    }

    private JsonObject add(JsonObject account, String code, String name, String holder) {
        if (code == null || code.trim().isEmpty() || name == null || name.trim().isEmpty() || holder == null) {
            throw new StandInServer.Refusal("400", "请填写设备号、名称和家人");
        }
        for (JsonObject device : devices) {
            if (device.get("code").getAsString().equals(code.trim())) {
                throw new StandInServer.Refusal("4070", "该设备已被绑定");
            }
        }
        JsonObject device = new JsonObject();
        device.add("mobile", account.get("mobile"));
        device.addProperty("code", code.trim());
        device.addProperty("name", name.trim());
        device.addProperty("type", code.trim().startsWith("W") ? "2" : "1");
        device.addProperty("locationId", "loc" + UUID.randomUUID().toString().substring(0, 8));
        device.addProperty("holder", holder);
        device.add("phones", new JsonArray());
        devices.add(device);
        return StandInServer.envelope("200", "添加成功", null);
    }

    /**
     * Puts a number in a slot of the device: an edit keeps the slot's number and changes its name and SOS flag;
     * a new number needs the voice code read out to it (an SMS code, type 1, is never sent here).
     */
    private JsonObject setPhone(JsonObject device, Map<String, String> params) {
        int limit = "2".equals(device.get("type").getAsString()) ? 10 : 4;
        int slot;
        try {
            slot = Integer.parseInt(params.get("num"));
        } catch (NumberFormatException e) {
            slot = 0;
        }
        if (slot < 1 || slot > limit) {
            throw new StandInServer.Refusal("4071", "此设备最多只能添加" + limit + "个亲情号");
        }
        String phone = decode(params.get("phone"));
        JsonArray phones = device.getAsJsonArray("phones");
        for (JsonElement element : phones) {
            JsonObject existing = element.getAsJsonObject();
            if (existing.get("num").getAsString().equals(String.valueOf(slot))) {
                existing.addProperty("name", params.get("name"));
                existing.addProperty("isType", params.get("isType"));
                return StandInServer.envelope("200", "修改成功", null);
            }
        }
        if (!"2".equals(params.get("codeType")) || !String.valueOf(params.get("phoneCode")).equals(voiceCodes.get(phone))) {
            throw new StandInServer.Refusal("4072", "验证码错误");
        }
        voiceCodes.remove(phone);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "lp" + UUID.randomUUID().toString().substring(0, 8));
        entry.addProperty("num", String.valueOf(slot));
        entry.addProperty("name", params.get("name"));
        entry.addProperty("phone", phone);
        entry.addProperty("isType", params.get("isType"));
        phones.add(entry);
        return StandInServer.envelope("200", "添加成功", null);
    }

    private JsonObject deletePhone(JsonObject account, String id) {
        for (JsonObject device : devices) {
            JsonArray phones = device.getAsJsonArray("phones");
            for (int i = 0; device.get("mobile").equals(account.get("mobile")) && i < phones.size(); i++) {
                if (phones.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                    phones.remove(i);
                    return StandInServer.envelope("200", "删除成功", null);
                }
            }
        }
        throw new StandInServer.Refusal("4073", "号码不存在");
    }

    private JsonObject own(StandInServer.Request request, String code) {
        JsonObject account = accounts.user(request.token);
        for (JsonObject device : devices) {
            if (device.get("code").getAsString().equals(code) && device.get("mobile").equals(account.get("mobile"))) {
                return device;
            }
        }
        throw new StandInServer.Refusal("4074", "设备不存在");
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String text) {
        try {
            return new String(Base64.getMimeDecoder().decode(String.valueOf(text)), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw new StandInServer.Refusal("400", "号码格式不正确");
        }
    }

    private static JsonObject ok(JsonElement result) {
        return StandInServer.envelope("200", "成功", result);
    }
}
