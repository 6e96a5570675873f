/*
 * Supplies the address repository for AddressSelectActivity's lazy field: invoke looks the
 * instance up in ServiceLocator when that lazy value is first read. A missing registration fails
 * there with a NullPointerException instead of returning null.
 */
package com.telbevik.malltoc.ui.address.select;

import com.telbevik.malltoc.AddressRepository;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.telbevik.malltoc.ServiceLocator;

final class AddressRepoProvider extends Lambda<AddressRepository> implements Function0<AddressRepository> {
   
   public static final AddressRepoProvider INSTANCE = new AddressRepoProvider();
   
   @Override
   public final AddressRepository invoke() {
      Object repo = ServiceLocator.get(AddressRepository.class);
      if(repo == null) {
         Intrinsics.throwNpe();
      }
      return (AddressRepository) repo;
   }
   
   AddressRepoProvider() {
      super(0);
   }
   
}
