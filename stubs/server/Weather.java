// Stand-in server, weather: today's weather of the estate's city nearest to the latitude and longitude sent
// (without them, the city of the user's house).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Answers from the estate's fixed city records with today's date stamped on, rather than from a
 * live weather service. It picks the nearest city by flat distance in degrees, not along the
 * earth's surface.
 */
class Weather {
    private final JsonArray cities;
    private final Accounts accounts;
    private final Houses houses;
    private final Addresses addresses;

    Weather(JsonArray cities, Accounts accounts, Houses houses, Addresses addresses) {
        this.cities = cities;
        this.accounts = accounts;
        this.houses = houses;
        this.addresses = addresses;
    }

    JsonObject handle(StandInServer.Request request) {
        if (!"/aapi/setting/weather".equals(request.path)) {
            return null;
        }
        JsonObject account = accounts.user(request.token);
        JsonObject city = null;
        try {
            double latitude = Double.parseDouble(request.params.get("latitude"));
            double longitude = Double.parseDouble(request.params.get("longitude"));
            double nearest = Double.MAX_VALUE;
            for (JsonElement element : cities) {
                JsonObject candidate = element.getAsJsonObject();
                double distance = Math.hypot(candidate.get("latitude").getAsDouble() - latitude,
                        candidate.get("longitude").getAsDouble() - longitude);
                if (distance < nearest) {
                    nearest = distance;
                    city = candidate;
                }
            }
        } catch (NumberFormatException | NullPointerException e) {
            JsonObject house = houses.defaultHouseOf(account);
            String name = house == null ? "" : addresses.room(house.get("houseId").getAsString()).get("cityName").getAsString();
            for (JsonElement element : cities) {
                city = element.getAsJsonObject().get("city").getAsString().equals(name) ? element.getAsJsonObject() : city;
            }
        }
        if (city == null) {
            throw new StandInServer.Refusal("4080", "暂无天气信息");
        }
        JsonObject weather = new JsonObject();
        weather.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        weather.addProperty("dayPictureUrl", request.base + "/files/placeholder.png");
        weather.addProperty("nightPictureUrl", request.base + "/files/placeholder.png");
        for (String key : new String[]{"temperature", "weather", "wind", "city"}) {
            weather.add(key, city.get(key));
        }
        return StandInServer.envelope("200", "成功", weather);
    }
}
