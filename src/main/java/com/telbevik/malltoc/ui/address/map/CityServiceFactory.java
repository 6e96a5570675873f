/*
 * Supplies CurrentCityService from ServiceLocator for the activity's lazy city-service delegate
 * through one shared instance. invoke throws NullPointerException when no service is registered,
 * so the first getCityService call fails instead of returning null.
 */
package com.telbevik.malltoc.ui.address.map;

import com.telbevik.malltoc.CurrentCityService;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.telbevik.malltoc.ServiceLocator;

final class CityServiceFactory extends Lambda<CurrentCityService> implements Function0<CurrentCityService> {
    public static final CityServiceFactory INSTANCE = new CityServiceFactory();

    CityServiceFactory() {
        super(0);
    }

    @Override
    public final CurrentCityService invoke() {
        Object obj = ServiceLocator.getService(CurrentCityService.class);
        if (obj == null) {
            Intrinsics.throwNpe();
        }
        return (CurrentCityService) obj;
    }
}
