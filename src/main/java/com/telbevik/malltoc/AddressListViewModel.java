/*
 * Exposes the repository's address-list LiveData together with a default presenter that reports
 * list state to a view. The repository comes from ServiceLocator in a field initializer, which
 * runs before the constructor body reads its list. observeAddresses binds the view to the
 * presenter before it starts observing for the given lifecycle owner.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;

import java.util.List;
import androidx.lifecycle.LifecycleOwner;

public class AddressListViewModel extends BaseViewModel {
    private final AddressRepository addressRepo = (AddressRepository) ServiceLocator.get(
            AddressRepository.class);
    private final LiveData<List<AddressInfo>> addressList;
    public final PresenterContract.Presenter listHelper;

    public LiveData<List<AddressInfo>> getAddressList() {
        return this.addressList;
    }

    public void observeAddresses(LifecycleOwner lifecycleOwner, PresenterContract.StateView view) {
        this.listHelper.bindView(view);
        PresenterBinder.observeWithPresenter(lifecycleOwner, this.listHelper, this.addressList);
    }

    public AddressListViewModel() {
        this.addressList = this.addressRepo.getAddressList();
        this.listHelper = (PresenterContract.Presenter) (new PresenterContract.DefaultPresenter());
    }
}
