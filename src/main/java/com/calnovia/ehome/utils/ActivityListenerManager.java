/*
 * Keeps one process-wide registry that groups ActivityListener objects under the Activity they
 * were added for, creating each group's list the first time that activity is used.
 */
package com.calnovia.ehome.utils;

import android.app.Activity;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理activty和listener的映射
 */
public class ActivityListenerManager {

    private static ActivityListenerManager instance;

    /**
     * Keyed by the Activity's hashCode() rather than the Activity itself, so two activities with
     * the same hash share one list.
     */
    private SparseArray<List<ActivityListener>> listenersByActivity = new SparseArray<List<ActivityListener>>();

    private ActivityListenerManager() {
    }

    public static ActivityListenerManager getInstance() {
        if (instance == null) {
            instance = new ActivityListenerManager();
        }
        return instance;
    }

    public void addListener(Activity activty, ActivityListener listener) {
        List<ActivityListener> listeners = null;
        if (listenersByActivity.get(activty.hashCode()) != null) {
            listeners = listenersByActivity.get(activty.hashCode());
        } else {
            listeners = new ArrayList<ActivityListener>();
            listenersByActivity.put(activty.hashCode(), listeners);
        }
        // The list does not check for duplicates, so adding the same listener twice stores it
        // twice.
        listeners.add(listener);
    }

    public interface ActivityListener {

    }


}
