// Stand-in server, addresses area: the sample estate's address tree (city, district, village, building, unit,
// rooms) from estate.json, listed level by level, searched by name and looked up by the QR codes on its gates
// and doors.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Addresses {
    static final int PAGE_SIZE = 10;
    private final JsonArray cities;

    Addresses(JsonArray cities) {
        this.cities = cities;
    }

    JsonObject handle(String path, Map<String, String> params) {
        switch (path) {
            case "/userClient/clientV2/getDic":
                return list(cityList());
            case "/userClient/clientV2/getDistrictCode":
                return list(districts(params.get("cityCode")));
            case "/userClient/clientV2/getVillageDistrictV2":
                return list(villages(params.get("districtCode"), params.get("kw"), page(params.get("pageNo"))));
            case "/userClient/clientV2/getBuilding":
                return list(units(params.get("villageId")));
            case "/userClient/clientV2/getHouseByUnitId":
                return list(rooms(params.get("unitId"), params.get("kw")));
            case "/userClient/clientV2/getAddressByCodeV2":
                return byQrCode(params.get("qrCode"));
            default:
                return null;
        }
    }

    private JsonArray cityList() {
        JsonArray list = new JsonArray();
        for (JsonElement city : cities) {
            JsonObject item = new JsonObject();
            item.add("city", city.getAsJsonObject().get("city"));
            item.add("code", city.getAsJsonObject().get("code"));
            list.add(item);
        }
        return list;
    }

    private JsonArray districts(String cityCode) {
        JsonArray list = new JsonArray();
        for (JsonElement city : cities) {
            if (city.getAsJsonObject().get("code").getAsString().equals(cityCode)) {
                for (JsonElement district : city.getAsJsonObject().getAsJsonArray("districts")) {
                    list.add(named(district.getAsJsonObject(), "name", "code"));
                }
            }
        }
        return list;
    }

    /** The villages of a district (all districts when none is given) whose names hold kw, one page. */
    private JsonArray villages(String districtCode, String kw, int page) {
        JsonArray matches = new JsonArray();
        for (JsonElement city : cities) {
            for (JsonElement d : city.getAsJsonObject().getAsJsonArray("districts")) {
                JsonObject district = d.getAsJsonObject();
                if (districtCode != null && !districtCode.isEmpty()
                        && !district.get("code").getAsString().equals(districtCode)) {
                    continue;
                }
                for (JsonElement v : district.getAsJsonArray("villages")) {
                    if (kw == null || v.getAsJsonObject().get("name").getAsString().contains(kw)) {
                        matches.add(community(v.getAsJsonObject()));
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matches.size(), page * PAGE_SIZE); i++) {
            list.add(matches.get(i));
        }
        return list;
    }

    /** The village's units, one row each with its building. */
    private JsonArray units(String villageId) {
        JsonArray list = new JsonArray();
        JsonObject village = village("id", villageId);
        if (village != null) {
            for (JsonElement b : village.getAsJsonArray("buildings")) {
                for (JsonElement u : b.getAsJsonObject().getAsJsonArray("units")) {
                    list.add(unit(b.getAsJsonObject(), u.getAsJsonObject()));
                }
            }
        }
        return list;
    }

    private JsonArray rooms(String unitId, String kw) {
        JsonArray list = new JsonArray();
        for (JsonObject room : allRooms()) {
            if (room.get("unitId").getAsString().equals(unitId)
                    && (kw == null || room.get("name").getAsString().contains(kw))) {
                list.add(room);
            }
        }
        return list;
    }

    /** A village's QR code (type 1: pick the room) or a door's (type 4: that room). */
    private JsonObject byQrCode(String qrCode) {
        JsonObject result = new JsonObject();
        JsonObject village = village("qrCode", qrCode);
        if (village != null) {
            result.addProperty("type", "1");
            result.add("vE", community(village));
            return StandInServer.envelope("200", "成功", result);
        }
        for (JsonObject room : allRooms()) {
            if (qrCode != null && qrCode.equals(room.has("qrCode") ? room.get("qrCode").getAsString() : null)) {
                result.addProperty("type", "4");
                result.add("vE", community(village("id", room.get("villageId").getAsString())));
                result.add("vbuList", named(room, "buildingId", "buildingName", "unitId", "unitName"));
                result.add("vhE", named(room, "id", "name", "buildingName", "unitName"));
                return StandInServer.envelope("200", "成功", result);
            }
        }
        throw new StandInServer.Refusal("4008", "无效的二维码");
    }

    /** The room with this id, with its unit, building and village, or null. */
    JsonObject room(String houseId) {
        for (JsonObject room : allRooms()) {
            if (room.get("id").getAsString().equals(houseId)) {
                return room;
            }
        }
        return null;
    }

    /** Every room of the estate, each with the names and ids of the levels above it. */
    private List<JsonObject> allRooms() {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement city : cities) {
            for (JsonElement d : city.getAsJsonObject().getAsJsonArray("districts")) {
                for (JsonElement v : d.getAsJsonObject().getAsJsonArray("villages")) {
                    for (JsonElement b : v.getAsJsonObject().getAsJsonArray("buildings")) {
                        for (JsonElement u : b.getAsJsonObject().getAsJsonArray("units")) {
                            for (JsonElement r : u.getAsJsonObject().getAsJsonArray("rooms")) {
                                JsonObject room = unit(b.getAsJsonObject(), u.getAsJsonObject());
                                for (Map.Entry<String, JsonElement> field : r.getAsJsonObject().entrySet()) {
                                    room.add(field.getKey(), field.getValue());
                                }
                                room.add("villageId", v.getAsJsonObject().get("id"));
                                room.add("villageName", v.getAsJsonObject().get("name"));
                                room.add("cityName", city.getAsJsonObject().get("city"));
                                rooms.add(room);
                            }
                        }
                    }
                }
            }
        }
        return rooms;
    }

    /** The village with this id, or null. */
    JsonObject village(String id) {
        return village("id", id);
    }

    /** The first village whose key has this value, or null. */
    private JsonObject village(String key, String value) {
        for (JsonElement city : cities) {
            for (JsonElement d : city.getAsJsonObject().getAsJsonArray("districts")) {
                for (JsonElement v : d.getAsJsonObject().getAsJsonArray("villages")) {
                    JsonElement own = v.getAsJsonObject().get(key);
                    if (own != null && own.getAsString().equals(value)) {
                        return v.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject community(JsonObject village) {
        JsonObject community = named(village, "id", "name");
        community.add("code", village.get("id"));
        return community;
    }

    private static JsonObject unit(JsonObject building, JsonObject unit) {
        JsonObject row = named(building, "buildingId", "buildingName");
        row.add("unitId", unit.get("unitId"));
        row.add("unitName", unit.get("unitName"));
        return row;
    }

    private static JsonObject named(JsonObject from, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.add(key, from.get(key));
        }
        return copy;
    }

    private static int page(String pageNo) {
        try {
            return Math.max(1, Integer.parseInt(pageNo));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static JsonObject list(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("list", items);
        return StandInServer.envelope("200", "成功", result);
    }
}
