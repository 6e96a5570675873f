/*
 * Hosts the address selection screen: onCreate places AddressSelectFragment in the container,
 * binds the city label and the new-address button to LiveData, and wires four click handlers. The
 * city picker and address search are launched by shared listeners with request codes that
 * onActivityResult matches. A returned city goes to the city service, while a returned address
 * goes to the address source and closes the screen. The three services are resolved lazily through
 * ServiceLocator on first use, and views are looked up through a per-activity cache.
 */
package com.telbevik.malltoc.ui.address.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.telbevik.malltoc.AddressInfo;
import com.telbevik.malltoc.AddressRepository;
import com.telbevik.malltoc.AddressSelectFragment;
import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.CurrentCityService;
import com.telbevik.malltoc.DoubleBackExitActivity;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.PropertyReference1Impl;
import com.telbevik.malltoc.R;
import kotlin.jvm.internal.Reflection;
import com.telbevik.malltoc.ViewIds;

import java.util.HashMap;
import java.util.List;

/**
 * 选择地址(新建地址、城市选择、地址搜索)
 */
@AnalysisPageInfo(pageId = 673, pageUrl = "http://page.example/choose_position")
public final class AddressSelectActivity extends DoubleBackExitActivity {
   
   /**
    * Each lazy runs its provider once, on the first getter call, so a missing ServiceLocator
    * registration surfaces then rather than when the activity is constructed.
    */
   private final Lazy addressService = LazyKt.lazy(AddressServiceProvider.INSTANCE);
   private final Lazy addressRepo = LazyKt.lazy(AddressRepoProvider.INSTANCE);
   private final Lazy cityService = LazyKt.lazy(CityServiceProvider.INSTANCE);
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.mall2c_address_select_activity);
      Fragment fragment;
      fragment = (Fragment) new AddressSelectFragment();
      // replace, not add, so a fragment restored after recreation is swapped out for the fresh one
      // rather than stacked under it; commit is asynchronous.
      getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
      LiveData<String> cityData = (LiveData<String>) this.getCityService()
                                                         .getCurrentCityLiveData();
      LifecycleOwner owner = this;
      // The observer is tied to this activity's lifecycle, so label updates stop once it is
      // destroyed.
      cityData.observe(owner, new Observer() {
         public final void updateCity(String city) {
            TextView cityView = (TextView) AddressSelectActivity.this
                  ._$_findCachedViewById(ViewIds.ContentIds.city);
            Intrinsics.checkNotNullExpressionValue(cityView, "city");
            cityView.setText(city);
         }
         
         @Override
         public void onChanged(Object it) {
            updateCity((String) it);
         }
      });
      // Writes the current city back through setCurrentCity after the observer is registered, so
      // whatever that setter publishes reaches the city label.
      this.getCityService().setCurrentCity(this.getCityService().getCurrentCity());
      LiveData<List<AddressInfo>> addressListData = (LiveData<List<AddressInfo>>) this
            .getAddressRepo().getAddressList();
      
      addressListData.observe(owner, new Observer() {
         // 地址数量达到 10 个时隐藏新建入口
         public final void updateCreateButton(List<? extends AddressInfo> buttons) {
            // A null list counts as zero. For example, 9 addresses leave the create button
            // visible, while 10 or more hide it.
            Boolean flag = Boolean.valueOf((buttons != null
                  ? buttons.size()
                  : 0)
                                                 >= 10);
            if(flag) {
               TextView createNewAddress = (TextView) AddressSelectActivity.this
                     ._$_findCachedViewById(ViewIds.ContentIds.createNewAddress);
               Intrinsics.checkNotNullExpressionValue(createNewAddress, "createNewAddress");
               createNewAddress.setVisibility(View.GONE);
            } else {
               TextView createNewAddress = (TextView) AddressSelectActivity.this
                     ._$_findCachedViewById(ViewIds.ContentIds.createNewAddress);
               Intrinsics.checkNotNullExpressionValue(createNewAddress, "createNewAddress");
               createNewAddress.setVisibility(View.VISIBLE);
            }
         }
         
         @Override
         public void onChanged(Object it) {
            updateCreateButton((List<? extends AddressInfo>) it);
         }
      });
      // Listeners are bound after setContentView has inflated the views, since the cached lookups
      // need them present.
      this.bindClickListeners();
   }
   
   private final void bindClickListeners() {
      TextView back = (TextView) this._$_findCachedViewById(ViewIds.ContentIds.back);
      back.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            AddressSelectActivity.this.finish();
         }
      });
      TextView createNewAddress = (TextView) this._$_findCachedViewById(ViewIds.ContentIds.createNewAddress);
      // These are singleton listeners that hold no state and take the context from the clicked
      // view, so one instance serves every activity.
      createNewAddress.setOnClickListener(CreateAddressClickListener.INSTANCE);
      View cityContainer = this._$_findCachedViewById(ViewIds.ContentIds.clCity);
      cityContainer.setOnClickListener(CitySelectClickListener.INSTANCE);
      TextView search = (TextView) this._$_findCachedViewById(ViewIds.ContentIds.addressPOISearch);
      search.setOnClickListener(PoiSearchClickListener.INSTANCE);
      
   }
   
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled or failed results fall through untouched, as do request codes other than 2003,
      // 2004 and 2005.
      if(resultCode == Activity.RESULT_OK) {
         switch(requestCode) {
            // 2003 is the code CitySelectClickListener sends with the city picker; a missing
            // intent or "city" extra leaves the current city unchanged.
            case 2003: {
               if(data != null) {
                  String city = data.getStringExtra("city");
                  if(city != null) {
                     this.getCityService().setCurrentCity(city);
                  }
               }
               break;
            }
            // 2004 comes from PoiSearchClickListener, and 2005 shares this branch. The screen
            // closes only when an "address" parcelable is present, after that address is stored in
            // the address source.
            case 2004:
            case 2005: {
               if(data != null) {
                  AddressSource.Address address = (AddressSource.Address) data
                        .getParcelableExtra("address");
                  if(address != null) {
                     this.getAddressService()
                         .setAddress(address);
                     this.finish();
                  }
               }
               break;
            }
         }
      }
   }
   
   private final AddressSource getAddressService() {
      return (AddressSource) this.addressService.getValue();
   }
   
   private final AddressRepository getAddressRepo() {
      return (AddressRepository) this.addressRepo.getValue();
   }
   
   private final CurrentCityService getCityService() {
      return (CurrentCityService) this.cityService.getValue();
   }
   
   private HashMap viewCache;
   
   @Override
   public View _$_findCachedViewById(int id) {
      if(this.viewCache == null) {
         viewCache = new HashMap();
      }
      View view = (View) viewCache.get(id);
      if(view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }
   
   /**
    * Kotlin reflection descriptors for the three lazily delegated properties, in field declaration
    * order.
    */
   static final KProperty[] propertyDelegates = new KProperty[]{
         (KProperty) Reflection.property1(
               new PropertyReference1Impl(
                     Reflection.getOrCreateKotlinClass(
                           AddressSelectActivity.class
                     ), "addressService", "getAddressService()Lcom/telbevik/malltoc/service/AddressService;"
               )
         ),
         (KProperty) Reflection.property1(
               new PropertyReference1Impl(
                     Reflection.getOrCreateKotlinClass(
                           AddressSelectActivity.class
                     ), "addressRepo", "getAddressRepo()Lcom/telbevik/malltoc/ui/address/AddressRepo;"
               )
         ),
         (KProperty) Reflection.property1(
               new PropertyReference1Impl(
                     Reflection.getOrCreateKotlinClass(
                           AddressSelectActivity.class
                     ), "cityService", "getCityService()Lcom/telbevik/malltoc/ui/address/CityService;"
               )
         )
   };
}
