package com.jalnovan.loversguard.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Finishes activities by name from anywhere. Each registered name maps to its latest activity, and
 * finishing removes the entry, so a repeat call with that name does nothing.
 */
public class DestroyActivityUtil {
    private static Map<String, Activity> destoryMap = new HashMap<>();

    public static void addDestoryActivityToMap(Activity activity, String name) {
        destoryMap.put(name, activity);
    }

    public static void destoryActivity(String name) {
        Activity activity = destoryMap.remove(name);
        if (activity != null) {
            activity.finish();
        }
    }
}
