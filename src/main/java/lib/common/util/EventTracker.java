package lib.common.util;

import com.calnovia.ehome.App;
import com.calnovia.ehome.entity.BannerSerBean;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixvonia.entity.NewUserBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Keeps the last server answers that screens show before a fresh one arrives, by number: the user's
 * houses, the user and the home banners. Each is the answer's whole JSON, kept in the preferences.
 */
public class EventTracker {
    public static final int USER_VILLAGES = 1441793;
    public static final int USER_INFO = 1441794;
    public static final int BANNERS = 1441795;
    private static final Gson GSON = new Gson();

    public static void put(int key, String json) {
        PreferenceUtils.putString(App.getInstance(), "cache" + key, json);
    }

    public static NewUserBean getUser() {
        return result(USER_INFO, NewUserBean.class);
    }

    /** The house of the current village, or else the first of the user's houses. */
    public static HouseDetailResult getHouseDetail() {
        List<HouseDetailResult> houses = result(USER_VILLAGES, new TypeToken<List<HouseDetailResult>>() {
        }.getType());
        if (houses == null || houses.isEmpty()) {
            return null;
        }
        String villageId = AppPrefs.getVillageId();
        for (HouseDetailResult house : houses) {
            if (villageId != null && villageId.equals(house.getVillageId())) {
                return house;
            }
        }
        return houses.get(0);
    }

    public static List<BannerSerBean> getCachedBanners() {
        return result(BANNERS, new TypeToken<List<BannerSerBean>>() {
        }.getType());
    }

    private static <T> T result(int key, Type type) {
        String json = PreferenceUtils.getString2(App.getInstance(), "cache" + key, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
            return answer.has("result") ? GSON.<T>fromJson(answer.get("result"), type) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
