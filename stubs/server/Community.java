// Stand-in server, community services area: per village its introduction, the service page's banners and
// information rows, and the notices, party and policy items (type1, type2, type3), some pinned, some in a
// group that opens its own list; each item's page is served at /pages/<id>.html. Lists are paged 15 a page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class Community {
    private final JsonObject villages;
    private final Accounts accounts;
    private final Houses houses;

    Community(JsonObject villages, Accounts accounts, Houses houses) {
        this.villages = villages;
        this.accounts = accounts;
        this.houses = houses;
    }

    JsonObject handle(StandInServer.Request request) {
        String type = request.params.get("type");
        switch (request.path) {
            case "/userClient/clientV2/bannerV2":
                JsonObject village = village(request);
                JsonObject home = new JsonObject();
                home.add("topList", rows(village.getAsJsonArray("banners"), "3", request.base));
                home.add("threeList", rows(village.getAsJsonArray("info"), "3", request.base));
                return ok(home);
            case "/aapi/village/getTopOrM":
                JsonObject result = new JsonObject();
                if ("type0".equals(type)) {
                    result.addProperty("detailHtml", request.base + "/pages/" + villageId(request) + "-intro.html");
                    return ok(result);
                }
                List<JsonObject> banners = new ArrayList<>();
                List<JsonObject> pinned = new ArrayList<>();
                for (JsonElement item : items(village(request), type)) {
                    JsonObject seeded = item.getAsJsonObject();
                    if (seeded.has("banner")) {
                        banners.add(seeded);
                    } else if (seeded.has("top")) {
                        pinned.add(seeded);
                    }
                }
                result.add("topList", rows(banners, type, request.base));
                result.add("mList", rows(pinned, type, request.base));
                return ok(result);
            case "/aapi/village/getBottom":
                List<JsonObject> bottom = new ArrayList<>();
                for (JsonElement item : items(village(request), type)) {
                    if (!item.getAsJsonObject().has("banner") && !item.getAsJsonObject().has("top")) {
                        bottom.add(item.getAsJsonObject());
                    }
                }
                JsonObject page = new JsonObject();
                page.add("bottomList", Forum.page(toRows(bottom, type, request.base), request.params.get("pageNo")));
                return ok(page);
            default:
                return null;
        }
    }

    /** The page of a village's introduction (<village>-intro.html) or of an item (<id>.html), or null. */
    String page(String name) {
        for (String id : villages.keySet()) {
            JsonObject village = villages.getAsJsonObject(id);
            if ((id + "-intro.html").equals(name)) {
                return html("社区简介", village.get("intro").getAsString());
            }
            for (String key : village.keySet()) {
                if (village.get(key).isJsonArray()) {
                    JsonObject item = find(village.getAsJsonArray(key), name);
                    if (item != null) {
                        return html(item.get("name").getAsString(), item.get("text").getAsString());
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray items, String name) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if ((item.get("id").getAsString() + ".html").equals(name) && item.has("text")) {
                return item;
            }
            if (item.has("items")) {
                JsonObject inGroup = find(item.getAsJsonArray("items"), name);
                if (inGroup != null) {
                    return inGroup;
                }
            }
        }
        return null;
    }

    /** The items of a kind (type1 to type3) or of a group (its id) in the village. */
    private static JsonArray items(JsonObject village, String type) {
        if (type != null && type.matches("type[1-3]")) {
            return village.getAsJsonArray(type);
        }
        for (String kind : new String[]{"type1", "type2", "type3"}) {
            for (JsonElement item : village.getAsJsonArray(kind)) {
                if (item.getAsJsonObject().get("id").getAsString().equals(type) && item.getAsJsonObject().has("items")) {
                    return item.getAsJsonObject().getAsJsonArray("items");
                }
            }
        }
        throw new StandInServer.Refusal("404", "栏目不存在");
    }

    private static JsonArray rows(JsonArray items, String type, String base) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : items) {
            list.add(item.getAsJsonObject());
        }
        return rows(list, type, base);
    }

    private static JsonArray rows(List<JsonObject> items, String type, String base) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : toRows(items, type, base)) {
            rows.add(row);
        }
        return rows;
    }

    /** An item as the lists read it: a group (click type 4) opens its list, any other item its page (click type 0). */
    private static List<JsonObject> toRows(List<JsonObject> items, String type, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : items) {
            boolean group = item.has("items");
            JsonObject row = new JsonObject();
            row.add("id", item.get("id"));
            row.add("name", item.get("name"));
            row.addProperty("sort", String.valueOf(rows.size() + 1));
            // Each row gets a fixed status of 1, an empty end time and the same placeholder image
            // in this stub, whatever the item holds.
            row.addProperty("status", "1");
            row.addProperty("clickType", group ? "4" : "0");
            row.addProperty("clickUrl", group ? "" : base + "/pages/" + item.get("id").getAsString() + ".html");
            row.addProperty("type", type);
            row.addProperty("addTime", String.valueOf(time(item.get("time").getAsString())));
            row.add("startTime", item.get("time"));
            row.addProperty("endTime", "");
            JsonObject image = new JsonObject();
            image.addProperty("originalImage", base + "/files/placeholder.png");
            image.addProperty("compressImage", base + "/files/placeholder.png");
            row.add("imageItem", image);
            rows.add(row);
        }
        return rows;
    }

    private String villageId(StandInServer.Request request) {
        JsonObject house = houses.defaultHouseOf(accounts.user(request.token));
        if (house == null) {
            throw new StandInServer.Refusal("4010", "请先添加房屋");
        }
        return houses.villageIdOf(house);
    }

    /** The content of the village of the user's default house (empty for a village with none). */
    private JsonObject village(StandInServer.Request request) {
        JsonObject village = villages.getAsJsonObject(villageId(request));
        if (village == null) {
            village = new JsonObject();
            village.addProperty("intro", "");
            for (String kind : new String[]{"banners", "info", "type1", "type2", "type3"}) {
                village.add(kind, new JsonArray());
            }
        }
        return village;
    }

    /** A page of the stand-in: its title and its text. */
    static String html(String title, String text) {
        return "<html><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    private static JsonObject ok(JsonElement result) {
        return StandInServer.envelope("200", "成功", result);
    }
}
