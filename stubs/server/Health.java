// Stand-in server, steps and health area: each resident's daily steps (seeded as the last seven days, ending
// today), from which the rankings among the residents of a village follow: a day's, a week's (the seven days
// ending on that day) and a month's (that calendar month), each day's champion and the gap to it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Health {
    private final Accounts accounts;
    private final Houses houses;
    private final JsonObject seed;
    /** Steps per mobile and day (yyyy-MM-dd). */
    final Map<String, Map<String, Integer>> steps = new LinkedHashMap<>();

    Health(JsonObject seed, Accounts accounts, Houses houses) {
        this.seed = seed;
        this.accounts = accounts;
        this.houses = houses;
        for (Map.Entry<String, JsonElement> resident : seed.getAsJsonObject("steps").entrySet()) {
            JsonArray week = resident.getValue().getAsJsonArray();
            Map<String, Integer> days = new LinkedHashMap<>();
            for (int i = 0; i < week.size(); i++) {
                days.put(day(-(week.size() - 1 - i)), week.get(i).getAsInt());
            }
            steps.put(resident.getKey(), days);
        }
    }

    JsonObject handle(StandInServer.Request request) {
        Map<String, String> params = request.params;
        String base = request.base;
        switch (request.path) {
            case "/aapi/location/getStepNow":
                accounts.user(request.token);
                return ok(now(params.get("userVillageMobile"), base));
            case "/aapi/location/getStepUser":
                accounts.user(request.token);
                return ok(myDays(params.get("userVillageMobile"), params.get("pageNo"), params.get("pageSize")));
            case "/aapi/location/getStepHistory":
                String me = accounts.user(request.token).get("mobile").getAsString();
                JsonArray podium = new JsonArray();
                for (String mobile : ranking(me, day(-1), day(-1))) {
                    JsonObject row = person(mobile, base);
                    row.addProperty("step", String.valueOf(total(mobile, day(-1), day(-1))));
                    row.addProperty("userVillageMobile", mobile);
                    row.addProperty("headImg", row.getAsJsonObject("imageItem").get("compressImage").getAsString());
                    podium.add(row);
                }
                return ok(podium);
            case "/aapi/health/getStep":
                return ok(healthDays(accounts.user(request.token).get("mobile").getAsString(), base));
            case "/aapi/health/getRanking":
                return ok(rankingOf(accounts.user(request.token).get("mobile").getAsString(), params.get("time"),
                        params.get("type"), base));
            case "/aapi/activity/getContent":
                accounts.user(request.token);
                return ok(seed.getAsJsonObject("activity"));
            default:
                return null;
        }
    }

    /** Today's steps and rank of a resident, and today's ranking in the village. */
    private JsonObject now(String mobile, String base) {
        String today = day(0);
        List<String> order = ranking(mobile, today, today);
        JsonObject me = person(mobile, base);
        me.addProperty("step", String.valueOf(total(mobile, today, today)));
        me.addProperty("ranking", order.indexOf(mobile) + 1);
        JsonArray list = new JsonArray();
        for (String other : order) {
            JsonObject row = person(other, base);
            row.addProperty("step", String.valueOf(total(other, today, today)));
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("userInfo", me);
        result.add("list", list);
        result.add("activity", seed.get("stepActivity"));
        return result;
    }

    /** A resident's days with steps, newest first, each with the day's rank, paged by pageSize. */
    private JsonArray myDays(String mobile, String pageNo, String pageSize) {
        List<String> days = new ArrayList<>(steps.containsKey(mobile) ? steps.get(mobile).keySet() : new ArrayList<String>());
        days.sort((a, b) -> b.compareTo(a));
        int size = number(pageSize, 10);
        int page = number(pageNo, 1);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(days.size(), page * size); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("time", days.get(i));
            row.addProperty("step", String.valueOf(total(mobile, days.get(i), days.get(i))));
            row.addProperty("ranking", String.valueOf(ranking(mobile, days.get(i), days.get(i)).indexOf(mobile) + 1));
            rows.add(row);
        }
        return rows;
    }

    /** The user's last seven days, newest first: steps, rank, the day's champion and the gap to it. */
    private JsonArray healthDays(String mobile, String base) {
        JsonArray days = new JsonArray();
        for (int back = 0; back < 7; back++) {
            String day = day(-back);
            List<String> order = ranking(mobile, day, day);
            if (order.isEmpty()) {
                continue;
            }
            String champion = order.get(0);
            int mine = total(mobile, day, day);
            int gap = total(champion, day, day) - mine;
            JsonObject row = new JsonObject();
            row.addProperty("addTime", day);
            row.addProperty("stepNum", String.valueOf(mine));
            row.addProperty("ranking", String.valueOf(order.indexOf(mobile) + 1));
            row.add("firstName", person(champion, base).get("name"));
            row.add("firstPath", person(champion, base).get("imageItem"));
            row.addProperty("explain", gap > 0 ? "距离冠军还差" + gap + "步" : "你是今天的冠军");
            days.add(row);
        }
        return days;
    }

    /** The day's (1), week's (2: the seven days ending on that day) or month's (3) ranking and the user's place. */
    private JsonObject rankingOf(String mobile, String time, String type, String base) {
        String last = time == null || time.isEmpty() ? day(0) : time;
        String first = "2".equals(type) ? shift(last, -6) : "3".equals(type) ? last.substring(0, 8) + "01" : last;
        List<String> order = ranking(mobile, first, last);
        JsonArray list = new JsonArray();
        for (String other : order) {
            list.add(entry(other, order, first, last, base));
        }
        JsonObject result = new JsonObject();
        result.add("userInfo", entry(mobile, order, first, last, base));
        result.add("list", list);
        return result;
    }

    private JsonObject entry(String mobile, List<String> order, String first, String last, String base) {
        JsonObject person = person(mobile, base);
        JsonObject entry = new JsonObject();
        entry.add("nickName", person.get("name"));
        entry.add("picPath", person.get("imageItem"));
        entry.addProperty("ranking", String.valueOf(order.indexOf(mobile) + 1));
        entry.addProperty("stepNum", String.valueOf(total(mobile, first, last)));
        entry.add("userId", person.get("id"));
        return entry;
    }

    /** The residents of the village of this resident's default house who walked in the days, most steps first. */
    private List<String> ranking(String mobile, String first, String last) {
        String village = villageOf(mobile);
        List<String> residents = new ArrayList<>();
        for (String other : steps.keySet()) {
            if (village != null && village.equals(villageOf(other)) && total(other, first, last) > 0) {
                residents.add(other);
            }
        }
        residents.sort((a, b) -> total(b, first, last) - total(a, first, last));
        return residents;
    }

    private String villageOf(String mobile) {
        JsonObject account = accounts.byMobile.get(mobile);
        JsonObject house = account == null ? null : houses.defaultHouseOf(account);
        return house == null ? null : houses.villageIdOf(house);
    }

    private int total(String mobile, String first, String last) {
        int sum = 0;
        for (Map.Entry<String, Integer> day : steps.getOrDefault(mobile, new LinkedHashMap<String, Integer>()).entrySet()) {
            sum += day.getKey().compareTo(first) >= 0 && day.getKey().compareTo(last) <= 0 ? day.getValue() : 0;
        }
        return sum;
    }

    private JsonObject person(String mobile, String base) {
        JsonObject account = accounts.byMobile.get(mobile);
        String head = account.has("headImage") ? account.get("headImage").getAsString() : "";
        JsonObject image = new JsonObject();
        image.addProperty("compressImage", head.isEmpty() ? base + "/files/placeholder.png" : head);
        image.addProperty("originalImage", head.isEmpty() ? base + "/files/placeholder.png" : head);
        JsonObject person = new JsonObject();
        person.add("id", account.get("id"));
        person.add("name", account.get("name"));
        person.addProperty("mobile", mobile);
        person.add("imageItem", image);
        return person;
    }

    private static int number(String text, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private static String shift(String day, int offset) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
            calendar.add(Calendar.DAY_OF_MONTH, offset);
            return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        } catch (ParseException e) {
            throw new StandInServer.Refusal("400", "日期格式不正确");
        }
    }

    private static JsonObject ok(JsonElement result) {
        return StandInServer.envelope("200", "成功", result);
    }
}
