/*
 * Tracks open activities in registration order in one shared list, so the current activity is the
 * most recently registered one that has not yet been unregistered.
 */
package basic.common.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：打开中的 Activity
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    /**
     * Holds strong references until unregister is called.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** 最后打开的 Activity，没有时为 null */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
