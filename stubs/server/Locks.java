// Stand-in server, smart lock area: each account's locks (a device number and a name) and the passwords of
// each lock with who uses them and when.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Locks {
    private final Accounts accounts;
    /** Every lock: its owner (a mobile), device number, name and passwords. */
    final List<JsonObject> locks = new ArrayList<>();

    Locks(JsonArray seeded, Accounts accounts) {
        this.accounts = accounts;
        for (JsonElement lock : seeded) {
            locks.add(lock.getAsJsonObject().deepCopy());
        }
    }

    JsonObject handle(StandInServer.Request request) {
        switch (request.path) {
            case "/aapi/smartlock/addSmartlock":
                return add(accounts.user(request.token), request.params.get("code"), request.params.get("name"));
            case "/aapi/smartlock/getPwd":
                return StandInServer.envelope("200", "成功", passwords(own(request, request.params.get("code"))));
            case "/aapi/smartlock/delPwd":
                return delete(accounts.user(request.token), request.params.get("cuspId"));
            default:
                return null;
        }
    }

    private JsonObject add(JsonObject account, String code, String name) {
        if (code == null || code.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            throw new StandInServer.Refusal("400", "请填写名称和设备号");
        }
        for (JsonObject lock : locks) {
            if (lock.get("code").getAsString().equals(code.trim())) {
                throw new StandInServer.Refusal("4060", "该设备已被添加");
            }
        }
        JsonObject lock = new JsonObject();
        lock.add("mobile", account.get("mobile"));
        lock.addProperty("code", code.trim());
        lock.addProperty("name", name.trim());
        lock.add("passwords", new JsonArray());
        locks.add(lock);
        return StandInServer.envelope("200", "添加成功", null);
    }

    private JsonObject own(StandInServer.Request request, String code) {
        JsonObject account = accounts.user(request.token);
        for (JsonObject lock : locks) {
            if (lock.get("code").getAsString().equals(code) && lock.get("mobile").equals(account.get("mobile"))) {
                return lock;
            }
        }
        throw new StandInServer.Refusal("4061", "设备不存在");
    }

    private static JsonArray passwords(JsonObject lock) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : lock.getAsJsonArray("passwords")) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            row.add("code", lock.get("code"));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject delete(JsonObject account, String passwordId) {
        for (JsonObject lock : locks) {
            if (!lock.get("mobile").equals(account.get("mobile"))) {
                continue;
            }
            JsonArray passwords = lock.getAsJsonArray("passwords");
            for (int i = 0; i < passwords.size(); i++) {
                if (passwords.get(i).getAsJsonObject().get("id").getAsString().equals(passwordId)) {
                    passwords.remove(i);
                    return StandInServer.envelope("200", "删除成功", null);
                }
            }
        }
        throw new StandInServer.Refusal("4062", "密码不存在");
    }
}
