// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// The stack of open activities: pages add themselves when created and leave when destroyed.
package me.goldze.mvvmhabit.base;

import android.app.Activity;

import java.util.Stack;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The activity created last that is still open, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /** Drops the activities that are finishing or destroyed from the stack. */
    public void removeFinishedActivities() {
        activities.removeIf(a -> a.isFinishing() || a.isDestroyed());
    }
}
