/*
 * Supplies the CurrentCityService from the ServiceLocator when AddressPOISearchActivity first
 * reads its lazy city service; if none is registered, that first read throws a
 * NullPointerException. Being stateless, it is shared as one instance.
 */
package com.telbevik.malltoc.ui.address.search;

import com.telbevik.malltoc.CurrentCityService;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.telbevik.malltoc.ServiceLocator;

final class CityServiceLoader extends Lambda<CurrentCityService> implements Function0<CurrentCityService> {
    public static final CityServiceLoader INSTANCE = new CityServiceLoader();

    CityServiceLoader() {
        super(0);
    }

    @Override
    public final CurrentCityService invoke() {
        Object service = ServiceLocator.getService(CurrentCityService.class);
        if (service == null) {
            Intrinsics.throwNpe();
        }
        return (CurrentCityService) service;
    }
}
