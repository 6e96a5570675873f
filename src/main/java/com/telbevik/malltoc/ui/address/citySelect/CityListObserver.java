/*
 * Rebuilds the city list adapter each time the observed list changes. It clears the adapter, adds
 * one group header row, then one CityAdapterItem for each city in list order, and notifies the
 * adapter of the change.
 */
package com.telbevik.malltoc.ui.address.citySelect;

import com.telbevik.malltoc.AddressSelectGroupItem;
import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.CityAdapterItem;
import com.telbevik.malltoc.CityInfo;
import com.telbevik.malltoc.ItemAdapter;
import androidx.lifecycle.Observer;

import java.util.Iterator;
import java.util.List;

final class CityListObserver<T> implements Observer {
    final ItemAdapter $adapter;

    @Override
    public void onChanged(Object t) {
        this.updateCityList((List) t);
    }

    public final void updateCityList(List<CityInfo> cityList) {
        // Clearing first keeps exactly one header and no stale cities after repeated updates.
        this.$adapter.clear();
        this.$adapter.add((AdapterItem) (new AddressSelectGroupItem("已开通服务城市")));
        // A null list leaves only the header row.
        if (cityList != null) {
            Iterator iterator = cityList.iterator();

            while (iterator.hasNext()) {
                CityInfo city = (CityInfo) iterator.next();
                this.$adapter.add((AdapterItem) (new CityAdapterItem(city)));
            }
        }

        this.$adapter.notifyChanged();
    }

    CityListObserver(ItemAdapter adapter) {
        this.$adapter = adapter;
    }
}
