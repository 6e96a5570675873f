package com.telbevik.malltoc;

/**
 * 监听App的前后台切换回调
 *
 */
interface ForegroundListener {

    /**
     * 切换到前台
     */
    void onForeground();

    /**
     * 切换到后台
     */
    void onBackground();
}
