/*
 * Base fragment that reports page start and page end to MobclickAgent on resume and pause, keyed
 * by the concrete class name. It also keeps a per-id view lookup cache, which is cleared when the
 * view is destroyed.
 */
package com.telbevik.malltoc;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import androidx.fragment.app.Fragment;

public abstract class BaseTrackedFragment extends Fragment {
    private HashMap _$_findViewCache;

    /**
     * Returns null without caching while no view exists. A null findViewById result is stored, but
     * it reads back as a miss, so the next call looks the id up again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops views of a destroyed layout from being returned after the fragment
        // builds a new view.
        clearViewCache();
    }
}
