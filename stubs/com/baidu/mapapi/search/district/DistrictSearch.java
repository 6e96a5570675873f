package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): a city's centre answered from the stand-in's place data ({@link Places}). The result
 * reaches the listener later, on the main thread, unless the search was destroyed in between.
 */
public final class DistrictSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;
    private boolean destroyed;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    /** Returns false, and searches nothing, without a city name or after destroy. */
    public boolean searchDistrict(DistrictSearchOption option) {
        if (destroyed || option == null || option.cityName == null) {
            return false;
        }
        final DistrictResult result = new DistrictResult(Places.cityCenter(option.cityName));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDistrictResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
