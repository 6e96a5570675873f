/*
 * Turns activity start and stop callbacks into app-level foreground and background signals by
 * counting started activities. Listeners get onForeground when the count leaves zero and
 * onBackground when it returns to zero, in the order they were added.
 */
package com.telbevik.malltoc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * App进入前后台的回调
 */
class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * 记录Activity onStart的个数，来判断进入前后台的准确性
     */
    private int startedCount = 0;
    /**
     * 前后台切换监听器，按添加时的顺序保存
     */
    private List<ForegroundListener> listeners = new ArrayList<>();

    /**
     * 添加监听器
     *
     * @param listener 监听器
     */
    void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The check comes before the increment, so only the step from 0 to 1 fires; starting a
        // second activity while the count is 1 notifies no one.
        if (startedCount == 0) {
            //第一次从0变成1，说明进入前台
            ForegroundListener[] copy = snapshotListeners();
            for (ForegroundListener listener : copy) {
                listener.onForeground();
            }
        }
        startedCount++;
        Logger.debug("onActivityStarted activityStartCount=%s", startedCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The decrement comes first so the check sees the new count: with two started activities,
        // the first stop leaves 1 and fires nothing, and the second leaves 0 and fires
        // onBackground.
        startedCount--;
        if (startedCount == 0) {
            //先从1变成0的时候，说明已经全部都进入后台了
            ForegroundListener[] copy = snapshotListeners();
            for (ForegroundListener listener : copy) {
                listener.onBackground();
            }
        }
        Logger.debug("onActivityStopped activityStartCount=%s", startedCount);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Listeners are looped over an array copy, so a listener added during a callback does not
     * disturb the loop and is first notified on the next switch.
     */
    private ForegroundListener[] snapshotListeners() {
        ForegroundListener[] copy = new ForegroundListener[listeners.size()];
        listeners.toArray(copy);

        return copy;
    }
}
