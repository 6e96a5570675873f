/*
 * Base activity that finishes only on a second exit request within 2 seconds, showing a hint toast
 * on the first. It reports page and session timing to MobclickAgent on resume and pause, and it
 * sets the status bar colors on creation.
 */
package com.telbevik.malltoc;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public class DoubleBackExitActivity extends BaseActivity {
    private HashMap _$_findViewCache;
    private long lastBackPressTime;

    /**
     * Caches findViewById results per id. A null result is stored, but it reads back as a miss, so
     * the id is looked up again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarHelper.setStatusBarColors(this, R.color.color_FFFFFF, R.color.color_A7A7A7);
    }

    public final void showToast(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        ToastUtils.showText(this, msg);
    }

    public final void handleExit() {
        // Example: a first call at 10,000 ms shows the toast and records 10,000. A call at 11,500
        // ms is within 2000 ms, so finish runs; a call at 12,500 ms would instead show the toast
        // again and restart the window. lastBackPressTime starts at 0, so the first call always
        // shows the toast.
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            String string = getResources().getString(R.string.toast_main_exit_app);
            Intrinsics.checkExpressionValueIsNotNull(string, "this.resources.getString…ring.toast_main_exit_app)");
            showToast(string);
            this.lastBackPressTime = System.currentTimeMillis();
            return;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }
}
