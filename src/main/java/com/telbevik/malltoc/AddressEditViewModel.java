/*
 * Holds the state of an address edit form, turns it into an AddressInfo and sends it to the
 * address API as a create or an update, or sends the edited address id to deleteAddress. The
 * form's observable fields and the latitude and longitude setters feed buildAddress, which both
 * isValid and save use. Results go out through two LiveData fields, where null means a rejected
 * phone or a failed request. Successful changes are mirrored into the AddressRepository and, when
 * the edited address is the current selection, into AddressSource. addressId decides create versus
 * update and names the address sent to deleteAddress.
 */
package com.telbevik.malltoc;

import android.content.Context;
import androidx.lifecycle.MutableLiveData;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableBoolean;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import kotlin.text.StringsKt;

public final class AddressEditViewModel extends BaseViewModel {

    /**
     * Obtained from NetManagerApi in the constructor; every request in save and loadDetail goes
     * through it.
     */
    private final AddressApiService addressApi;
    private final ObservableField<String> name;
    private final ObservableField<String> phone;
    private final ObservableField<String> city;
    private final ObservableField<String> detail;
    /**
     * Holds the view id of the chosen tag button, not a label; buildAddress turns the id into a
     * label and setTag turns a label back into an id.
     */
    private final ObservableInt tagSelection;
    /**
     * In the built AddressInfo, true is sent as 1 and false as 2.
     */
    private final ObservableBoolean defaultFlag;
    private final AddressRepository addressRepo;
    private final AddressSource addressService;

    /**
     * Empty until setAddressId is called; save treats an empty receive id as a new address, and
     * loadDetail sends this id in its request.
     */
    private String addressId = "";
    /**
     * Both coordinates start at 0.0, which buildAddress rejects, so the form stays invalid until
     * both setters get positive values.
     */
    private double latitude;
    private double longitude;

    /**
     * Receives the saved address on success and null when the phone check or the request fails.
     */
    private final MutableLiveData<AddressInfo> saveResult = new MutableLiveData<>();
    /**
     * Receives the response of loadDetail, or null when that request fails.
     */
    private final MutableLiveData<LocationInfo> detailResult = new MutableLiveData<>();

    public final ObservableField<String> getName() {
        return name;
    }

    public final ObservableField<String> getPhone() {
        return phone;
    }

    public final ObservableField<String> getCity() {
        return city;
    }

    public final ObservableField<String> getDetail() {
        return detail;
    }

    public final ObservableInt getTagSelection() {
        return tagSelection;
    }

    public final ObservableBoolean getDefaultFlag() {
        return defaultFlag;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final void setAddressId(String addressId) {
        Intrinsics.checkNotNullParameter(addressId, "<set-?>");
        this.addressId = addressId;
    }

    public final String getAddressId() {
        return this.addressId;
    }

    public final MutableLiveData<AddressInfo> getSaveResult() {
        return this.saveResult;
    }

    public final MutableLiveData<LocationInfo> getDetailResult() {
        return this.detailResult;
    }

    /**
     * Builds a whole AddressInfo just to test it, so the same rules apply as in save: four
     * non-empty text fields and both coordinates above zero.
     */
    public final boolean isValid() {
        return buildAddress() != null;
    }

    // Returns null while a required field is empty or the position is not set.
    private final AddressInfo buildAddress() {
        // Fields are checked in the order name, phone, city, detail; the first null or empty one
        // ends the build.
        String name = this.name.get();
        if (name == null || name.length() == 0) {
            return null;
        }
        String phone = this.phone.get();
        if (phone == null || phone.length() == 0) {
            return null;
        }
        String city = this.city.get();
        if (city == null || city.length() == 0) {
            return null;
        }
        String detail = this.detail.get();
        if (detail == null || detail.length() == 0) {
            return null;
        }
        // Only strictly positive values pass: a latitude of 0.0 or -1.5 gives null.
        if (this.latitude <= 0.0d) {
            return null;
        }
        if (this.longitude <= 0.0d) {
            return null;
        }
        // A tag id that matches none of the three cases, such as -1 from setTag, leaves the label
        // empty rather than failing the build.
        int tagId = tagSelection.get();
        String tagLabel = "";
        switch (tagId) {
            case R.id.tagCompany:
                tagLabel = "公司";
                break;
            case R.id.tagHome:
                tagLabel = "家";
                break;
            case R.id.tagParent:
                tagLabel = "父母家";
                break;
        }
        // The receive id comes from addressId, so an address built before setAddressId has an
        // empty id and save creates it instead of updating.
        return new AddressInfo(this.addressId, name, phone, city, detail, this.latitude, this.longitude, tagLabel, "", defaultFlag.get() ? 1 : 2);
    }

    // Maps a tag label back to its view id, -1 when unknown.
    public final void setTag(String label) {
        // Null and any label outside the three known ones both end at -1, which buildAddress maps
        // back to an empty label.
        int tagId = -1;
        if (label != null) {
            switch (label) {
                case "公司":
                    tagId = R.id.tagCompany;
                    break;
                case "家":
                    tagId = R.id.tagHome;
                    break;
                case "父母家":
                    tagId = R.id.tagParent;
                    break;
            }
        }
        this.tagSelection.set(tagId);
    }

    public final void save() {
        // When buildAddress returns null, save does nothing at all: no toast and no post to
        // saveResult.
        final AddressInfo buildAddress = buildAddress();
        if (buildAddress != null) {
            // The phone must be exactly 11 characters long and pass the StringsKt.startsWith check against "1". A
            // failure posts null, which observers see the same way as a failed request.
            if (!StringsKt.startsWith(buildAddress.getPhone(), "1", false) || buildAddress.getPhone().length() != 11) {
                // ToastUtils gets its Context from ServiceLocator, not from this view model.
                ToastUtils.show((Context) ServiceLocator.getService(Context.class), "请输入正确的手机号码");
                this.saveResult.postValue(null);
            } else if (buildAddress.getReceiveId().length() == 0) {
                // An address without receive id has not been created yet.
                this.addressApi.addAddress(buildAddress).flatMap(ResponseUnwrapper.createTransformer(false, 1, null)).subscribeOn(Schedulers.io()).doOnError(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public final void onError(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        AddressEditViewModel.this.getSaveResult().postValue(null);
                    }
                }).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onSuccess((AddressInfo) o);
                    }

                    public final void onSuccess(AddressInfo it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        AddressEditViewModel.this.getSaveResult().postValue(it);
                        // The AddressInfo returned by the server, not the locally built one, is
                        // posted and stored, so whatever the server filled in reaches both.
                        addressRepo.addAddress(it);
                    }
                });
            } else {
                // Update path: the response is read as a LocationInfo, and only its location is
                // merged back into the built address.
                this.addressApi.updateAddress(buildAddress).flatMap(ResponseUnwrapper.createTransformer(false, 1, null)).subscribeOn(Schedulers.io()).doOnError(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public final void onError(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        AddressEditViewModel.this.getSaveResult().postValue(null);
                    }
                }).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onSuccess((LocationInfo) o);
                    }

                    public final void onSuccess(LocationInfo it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // The server's location is copied into the built address only when it
                        // differs, so the address stored and posted below carries the server
                        // value.
                        if (!Intrinsics.areEqual(buildAddress.getLocation(), it.getLocation())) {
                            buildAddress.setLocation(it.getLocation());
                        }
                        addressRepo.updateAddress(buildAddress);
                        // The selection in AddressSource is replaced only when it is the address
                        // just edited, matched by receive id; any other selection stays as it is.
                        AddressSource.Address current = addressService.getAddress();
                        if (current != null && Intrinsics.areEqual(buildAddress.getReceiveId(), current.getReceiveId())) {
                            addressService.setAddress(new AddressSource.Address(buildAddress.getAddress(), buildAddress.getDetail(), buildAddress.getLat(), buildAddress.getLng(), buildAddress.getReceiveId(), it.getLocation()));
                        }
                        // Posted last, after the repository and AddressSource are updated, so
                        // observers react only once both stores hold the change.
                        AddressEditViewModel.this.getSaveResult().postValue(buildAddress);
                    }
                });
            }
        }
    }

    public final void loadDetail() {
        // Sends addressId to deleteAddress; on success the same address is removed locally and the
        // LocationInfo response is posted to detailResult.
        this.addressApi.deleteAddress(new AddressSimpleParam(this.addressId)).flatMap(ResponseUnwrapper.createTransformer(false, 1, null)).subscribeOn(Schedulers.io()).doOnError(new Consumer() {
            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }

            public final void onError(Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                AddressEditViewModel.this.getDetailResult().postValue(null);
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                onSuccess((LocationInfo) o);
            }

            public final void onSuccess(LocationInfo it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // addressId is read again when the response arrives, not captured when the request
                // was sent.
                addressRepo.removeAddress(AddressEditViewModel.this.getAddressId());
                AddressSource.Address current = addressService.getAddress();
                if (current != null && Intrinsics.areEqual(AddressEditViewModel.this.getAddressId(), current.getReceiveId())) {
                    // A current selection that matched the removed address keeps its other fields
                    // but loses its receive id and takes the response's location.
                    current.setReceiveId("");
                    current.setLocation(it.getLocation());
                    addressService.setAddress(current);
                }
                // Posted after the repository and AddressSource are updated.
                AddressEditViewModel.this.getDetailResult().postValue(it);
            }
        });
    }

    /**
     * All three services are looked up once here. A null lookup goes to Intrinsics.throwNpe() before any field
     * is set.
     */
    public AddressEditViewModel() {
        Object service = ServiceLocator.getService(NetManagerApi.class);
        if (service == null) {
            Intrinsics.throwNpe();
        }
        this.addressApi = ((NetManagerApi) service).getService(AddressApiService.class);
        // All text fields start empty, so isValid is false on a fresh instance.
        this.name = new ObservableField<>();
        this.phone = new ObservableField<>();
        this.city = new ObservableField<>();
        this.detail = new ObservableField<>();
        this.tagSelection = new ObservableInt();
        this.defaultFlag = new ObservableBoolean();
        Object repo = ServiceLocator.getService(AddressRepository.class);
        if (repo == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkNotNullExpressionValue(repo, "MCServiceManager.getServ…ddressRepo::class.java)!!");
        this.addressRepo = (AddressRepository) repo;
        Object locationService = ServiceLocator.getService(AddressSource.class);
        if (locationService == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkNotNullExpressionValue(locationService, "MCServiceManager.getServ…essService::class.java)!!");
        this.addressService = (AddressSource) locationService;
    }
}
