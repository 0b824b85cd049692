/*
 * Turns app-wide changes into posts on EventBus's default bus, so any subscribed screen can react.
 * Nothing is remembered except the city, which saveCity writes to preferences. The posts are not
 * sticky, so a screen that subscribes after a post never receives it.
 */
package com.calnovia.ehome.state;

import com.calnovia.ehome.App;
import com.calnovia.ehome.app.RoomChangeEvent;
import com.calnovia.ehome.common.RefreshEvent;
import com.calnovia.ehome.entity.CommNameCodeBean;
import com.calnovia.ehome.event.DownloadProgressEvent;
import com.calnovia.ehome.event.FaceStatusEvent;
import com.calnovia.ehome.event.IdCardEvent;
import com.calnovia.ehome.event.PayResultEvent;
import com.calnovia.ehome.event.RefreshDoorEvent;
import com.calnovia.ehome.event.UserInfoRefreshEvent;
import com.calnovia.ehome.event.VisitorRefreshEvent;
import com.calnovia.ehome.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the open screens that something they show has changed, through EventBus.
 */
public class AppStateManager {

    /** The user's houses changed: house lists and the doors reload. */
    public static void setNeedRefresh(boolean refresh) {
        // The same flag goes to both events, so the house list and the door list receive matching
        // values.
        EventBus.getDefault().post(new RefreshEvent(refresh));
        EventBus.getDefault().post(new RefreshDoorEvent(refresh));
    }

    /** The user's verification changed: the fill-in screen and the face setting follow. */
    public static void setStateChanged(boolean changed) {
        // StateChangeEvent is posted before FaceStatusEvent, and both carry the same flag.
        EventBus.getDefault().post(new StateChangeEvent(changed));
        EventBus.getDefault().post(new FaceStatusEvent(changed));
    }

    public static void setUserChanged(boolean changed) {
        EventBus.getDefault().post(new UserInfoRefreshEvent(changed));
    }

    public static void saveUserType(String type) {
        // Only posts the type in a RoomChangeEvent; nothing is kept here.
        EventBus.getDefault().post(new RoomChangeEvent(type));
    }

    public static void setVisitorChanged(boolean changed) {
        EventBus.getDefault().post(new VisitorRefreshEvent(changed));
    }

    public static void setDownloadProgress(int progress) {
        // The value is passed on unchanged; its range is whatever the caller sends.
        EventBus.getDefault().post(new DownloadProgressEvent(progress));
    }

    public static void setPayResult(boolean success, int code) {
        // AliPayHelper sends code 0 when paid and -1 otherwise.
        EventBus.getDefault().post(new PayResultEvent(success, code));
    }

    public static void saveIdCardInfo(String name, String identity, String frontImagePath, String backImagePath) {
        // The names and image paths are passed on as given; nothing is written to storage here.
        EventBus.getDefault().post(new IdCardEvent(name, identity, frontImagePath, backImagePath));
    }

    public static void saveCity(CommNameCodeBean city) {
        // city must not be null. Both values are saved under the keys "city" and "cityCode",
        // replacing any earlier ones.
        PreferenceUtils.putString(App.getInstance(), "city", city.getCity());
        PreferenceUtils.putString(App.getInstance(), "cityCode", city.getCode());
    }
}
