/*
 * Supplies the address source that AddressSelectActivity writes a chosen address into; invoke
 * fetches it from ServiceLocator the first time the activity's lazy field is read. If nothing is
 * registered, invoke throws a NullPointerException rather than yielding null.
 */
package com.telbevik.malltoc.ui.address.select;

import com.telbevik.malltoc.AddressSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.telbevik.malltoc.ServiceLocator;

final class AddressServiceProvider extends Lambda<AddressSource> implements Function0<AddressSource> {
   
   public static final AddressServiceProvider INSTANCE = new AddressServiceProvider();
   
   @Override
   public final AddressSource invoke() {
      Object service = ServiceLocator
            .get(AddressSource.class);
      if(service == null) {
         Intrinsics.throwNpe();
      }
      return (AddressSource) service;
   }
   
   AddressServiceProvider() {
      super(0);
   }
   
}
