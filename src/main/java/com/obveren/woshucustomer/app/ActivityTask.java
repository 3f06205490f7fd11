/*
 * Keeps a static, ordered list of open activities so any code can finish the topmost one, every
 * instance of one class, or all of them. Activities add and remove themselves, and finishing
 * always goes through Activity.finish(). The bulk methods loop over a copy because finishing a
 * BaseActivity removes it from the list mid-loop, which would otherwise throw
 * ConcurrentModificationException.
 */
package com.obveren.woshucustomer.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity：BaseActivity在onCreate时加入，在finish/onDestroy时移除，
 * 列表最后一个即当前（最上层）的Activity。
 */
public class ActivityTask {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束当前（最上层）的Activity
     */
    public static void finishCurrentActivity() {
        if (!activities.isEmpty()) {
            // The last element is the most recently added activity; an empty list does nothing.
            finishActivity(activities.get(activities.size() - 1));
        }
    }

    public static void finishActivity(Activity activity) {
        // BaseActivity.finish() takes it off the list
        activity.finish();
    }

    /**
     * 结束指定类的所有Activity
     */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // Only exact class matches are finished; subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            finishActivity(activity);
        }
    }
}
