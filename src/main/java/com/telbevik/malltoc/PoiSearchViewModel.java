/*
 * Runs keyword searches for POIs within one city and publishes the results through poiResults. The
 * view model registers itself as the listener of its own PoiSearch in the constructor. searchPoi
 * starts a search, and onGetPoiResult receives the answer. onCleared destroys the PoiSearch.
 */
package com.telbevik.malltoc;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;
import androidx.lifecycle.MutableLiveData;
import androidx.databinding.ObservableField;
import kotlin.jvm.internal.Intrinsics;

public final class PoiSearchViewModel extends AddressSelectViewModel implements OnGetPoiSearchResultListener {

    private final PoiSearch poiSearch = PoiSearch.newInstance();
    /**
     * Starts empty; setCity accepts null, and a null city makes searchPoi do nothing.
     */
    private String city = "";

    private final ObservableField<String> searchKey = new ObservableField<>();
    private final MutableLiveData<List<PoiInfo>> poiResults = new MutableLiveData<>();

    public final void setCity(String city) {
        this.city = city;
    }

    public final ObservableField<String> getSearchKey() {
        return this.searchKey;
    }

    public final MutableLiveData<List<PoiInfo>> getPoiResults() {
        return this.poiResults;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        this.poiSearch.destroy();
    }

    public final void searchPoi() {
        String city = this.city;
        if (city != null) {
            String key = this.searchKey.get();
            // A null key ends the search, but an empty key is still sent.
            if (key == null) {
                return;
            }
            Intrinsics.checkNotNullExpressionValue(key, "searchKey.get() ?: kotli…         return\n        }");
            // cityLimit(true) keeps results inside the given city, and one page holds up to 100
            // results.
            this.poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key).cityLimit(true).pageCapacity(100));
        }
    }


    public void onGetPoiResult(PoiResult poiResult) {
        // A null result is posted as null, so observers can get null as well as a list.
        this.poiResults.postValue(poiResult != null ? poiResult.getAllPoi() : null);
    }


    /**
     * Detail and indoor results are ignored; only onGetPoiResult feeds poiResults.
     */
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }


    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
    }


    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    public PoiSearchViewModel() {
        this.poiSearch.setOnGetPoiSearchResultListener(this);
    }
}
