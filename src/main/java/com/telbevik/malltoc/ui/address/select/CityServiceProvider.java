/*
 * Supplies the current-city service behind AddressSelectActivity's city label and city picker
 * result; invoke resolves it through ServiceLocator once, when the lazy field is first read. An
 * unregistered service makes invoke throw a NullPointerException instead of returning null.
 */
package com.telbevik.malltoc.ui.address.select;

import com.telbevik.malltoc.CurrentCityService;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.telbevik.malltoc.ServiceLocator;

final class CityServiceProvider extends Lambda<CurrentCityService> implements Function0<CurrentCityService> {
   
   public static final CityServiceProvider INSTANCE = new CityServiceProvider();
   
   @Override
   public final CurrentCityService invoke() {
      Object service = ServiceLocator.get(
            CurrentCityService.class
      );
      if(service == null) {
         Intrinsics.throwNpe();
      }
      return (CurrentCityService) service;
   }
   
   CityServiceProvider() {
      super(0);
   }
   
}
