/*
 * Keeps the signed-in user's address list in one MutableLiveData. It loads the list from the
 * address API, then patches it locally on add, update and remove. Login events on the bus start a
 * fetch, and logout events clear the list. The loaded flag decides whether later reads go to the
 * network, and the requesting flag refuses a second fetch while one is running. A session counter,
 * bumped on logout, lets callbacks of a request started before logout see that they are stale and
 * do nothing. Local edits copy the current list and post the copy instead of editing the list held
 * in LiveData.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.lifecycle.Observer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

public final class AddressRepositoryImpl implements AddressRepository {
    /**
     * KProperty descriptors for the two lazy services. The getters read them, but the value comes
     * from the Lazy alone.
     */
    static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressRepositoryImpl.class), "apiService", "getApiService()Lcom/telbevik/malltoc/net/AddressApiService;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressRepositoryImpl.class), "userService", "getUserService()Lcom/telbevik/malltoc/service/UserService;"))};
    public static final Companion Companion = new Companion(null);
    /**
     * Set only by a successful fetch and cleared by reset. While it is false, getAddressList and
     * addAddress go to the network.
     */
    private boolean loaded;
    /**
     * True from the start of a fetch until its callback runs or logout clears it. fetchAddresses
     * returns early while it is set.
     */
    private boolean requesting;
    /**
     * Generation number bumped on each logout. A fetch captures it at start, and its callbacks
     * drop the result if it has changed. For example, a fetch starts at 0, logout makes it 1, and
     * the late response sees 0 != 1 and is ignored.
     */
    private int session;
    private final MutableLiveData<List<AddressInfo>> addressList = new MutableLiveData<>();
    /**
     * Both services are created on first use through the loader singletons, then reused for the
     * life of this repository.
     */
    private final Lazy apiService = LazyKt.lazy(ApiServiceLoader.INSTANCE);
    private final Lazy userService = LazyKt.lazy(UserServiceLoader.INSTANCE);

    public AddressRepositoryImpl() {
        // observeForever2 ties these listeners to no lifecycle, so the repository reacts to every
        // login and logout event from construction on.
        LiveDataBus.getInstance().observeForever2("0oOBo00Oo00oOBo0", new Observer<LoginEvent>() {
            @Override
            public void onChanged(LoginEvent loginEvent) {
                handleLogin(loginEvent);
            }

            public final void handleLogin(LoginEvent it) {
                // Fetches only when the event carries exactly Boolean true. A null event, or a
                // false or null value, is ignored.
                if (Intrinsics.areEqual(it != null ? (Boolean) it.getValue() : null, true)) {
                    AppLogger.logVerbose("AddressRepo", "登录成功 请求收获地址");
                    fetchAddresses();
                }
            }
        });
        LiveDataBus.getInstance().observeForever2("o00oOBo00oOBo00O", new Observer<LogoutEvent>() {
            @Override
            public void onChanged(LogoutEvent logoutEvent) {
                handleLogout(logoutEvent);
            }

            public final void handleLogout(LogoutEvent it) {
                AppLogger.logVerbose("AddressRepo", "退出登录 清空收获地址");
                // Bumping the session first makes any fetch still in flight discard its result.
                // Clearing requesting lets the next login start a new fetch at once instead of
                // being refused as a duplicate.
                AddressRepositoryImpl.this.session++;
                AddressRepositoryImpl.setRequesting(AddressRepositoryImpl.this, false);
                // Posting null leaves observers with no list until the next successful fetch.
                AddressRepositoryImpl.getAddressList(AddressRepositoryImpl.this).postValue(null);
            }
        });
    }

    @Override
    public LiveData<List<AddressInfo>> getAddressList() {
        // Only the first read, or the first after reset, asks for a load. fetchAddresses can still
        // do nothing when the user is logged out or a request is already running, so the returned
        // LiveData may stay empty.
        if (!this.loaded) {
            AppLogger.logVerbose("AddressRepo", "获取地址列表LiveData 请求网络加载");
            fetchAddresses();
        }
        return this.addressList;
    }

    @Override
    public void reset() {
        this.loaded = false;
        this.addressList.postValue(null);
    }

    @Override
    public List<AddressInfo> getCurrentAddresses() {
        // Returns the snapshot without fetching. It is null before the first load and after logout
        // or reset, and it may lag behind a postValue issued just before.
        return this.addressList.getValue();
    }

    @Override
    public void fetchAddresses() {
        UserSession userService = getUserService();
        Intrinsics.checkNotNullExpressionValue(userService, "userService");
        // Guard order: logged-out users get nothing, then a running request blocks duplicates.
        // Only after both checks is requesting set, before the request is built.
        if (!userService.isLoggedIn()) {
            AppLogger.logVerbose("AddressRepo", "请求网络加载 未登录");
        } else if (this.requesting) {
            AppLogger.logVerbose("AddressRepo", "获取地址列表 已经请求，重复");
        } else {
            this.requesting = true;
            // Captured so each callback can compare it with the session that is current when the
            // callback runs.
            final int fetchSession = this.session;
            AppLogger.logVerbose("AddressRepo", "获取地址列表 请求网络");
            // The request runs on the io scheduler and the callbacks return on the main thread,
            // which is why the success path can call setValue directly.
            getApiService().getAddresses().flatMap(ResponseUnwrapper.createTransformer(false)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<? extends AddressInfo>>() {
                @Override
                public void accept(List<? extends AddressInfo> list) {
                    handleSuccess((List<AddressInfo>) list);
                }

                public final void handleSuccess(List<AddressInfo> it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // A stale callback from a session ended by logout. requesting is left alone
                    // because logout already reset it.
                    if (fetchSession != AddressRepositoryImpl.this.session) {
                        return;
                    }
                    AddressRepositoryImpl.setRequesting(AddressRepositoryImpl.this, false);
                    AppLogger.logVerbose("AddressRepo", "请求网络加载 加载成功");
                    // loaded is marked before publishing, so observers reacting to setValue
                    // already see a loaded repository.
                    AddressRepositoryImpl.setLoaded(AddressRepositoryImpl.this, true);
                    AddressRepositoryImpl.getAddressList(AddressRepositoryImpl.this).setValue(it);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) {
                    handleError(t);
                }

                public final void handleError(Throwable it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    if (fetchSession != AddressRepositoryImpl.this.session) {
                        return;
                    }
                    AddressRepositoryImpl.setRequesting(AddressRepositoryImpl.this, false);
                    AppLogger.logVerbose("AddressRepo", "请求网络加载 加载失败");
                    // re-emit the current value so observers are notified of the finished request
                    Object value = AddressRepositoryImpl.getAddressList(AddressRepositoryImpl.this).getValue();
                    AddressRepositoryImpl.getAddressList(AddressRepositoryImpl.this).setValue(value);
                }
            });
        }
    }

    @Override
    public void addAddress(AddressInfo addressInfo) {
        Intrinsics.checkNotNullParameter(addressInfo, "addressInfo");
        // With a loaded list, the new entry is merged locally. Without one, the entry is not
        // stored and the whole list is fetched instead, so the passed object goes unused in that
        // case.
        if (this.loaded) {
            AppLogger.logVerbose("AddressRepo", "新增地址 已从网络加载过，保存到本地");
            upsertAddress(addressInfo);
            return;
        }
        AppLogger.logVerbose("AddressRepo", "新增地址 未从网络加载过，重新加载");
        fetchAddresses();
    }

    @Override
    public void updateAddress(AddressInfo addressInfo) {
        Intrinsics.checkNotNullParameter(addressInfo, "addressInfo");
        AppLogger.logVerbose("AddressRepo", "更新地址 （因为更新地址 目前肯定是从本地进入的）");
        // Always merges locally, even when the list was never loaded. In that case the merge
        // starts from an empty list, and the posted list holds only this entry.
        upsertAddress(addressInfo);
    }

    private final void upsertAddress(AddressInfo addressInfo) {
        // Merges by receiveId: it replaces the last entry with the same id, or inserts the entry
        // at the front when none matches. Then, if the entry is marked default, every other entry
        // is cleared to non-default.
        List<AddressInfo> value = this.addressList.getValue();
        if (value == null) {
            value = Collections.emptyList();
        }
        Intrinsics.checkNotNullExpressionValue(value, "data.value ?: Collections.emptyList()");
        int indexOfAddress = indexOfAddress(value, addressInfo.getReceiveId());
        // Copying keeps the list object held in LiveData unchanged. The copy is shallow, so the
        // default-flag loop below also changes entries shared with the old list.
        List<AddressInfo> list = new ArrayList<>();
        list.addAll(value);
        if (indexOfAddress >= 0) {
            AppLogger.logVerbose("AddressRepo", "创建或更新地址 找到index=" + indexOfAddress);
            list.set(indexOfAddress, addressInfo);
        } else {
            AppLogger.logVerbose("AddressRepo", "创建或更新地址 未找到index=" + indexOfAddress + " ,增加到第0个");
            list.add(0, addressInfo);
        }
        // Example: for the list [A(default), B], upserting B with isDefault 1 puts B at index 1
        // and sets A to 0, leaving B as the only default.
        if (addressInfo.getIsDefault() == 1) {
            for (AddressInfo addressInfo2 : list) {
                if (!Intrinsics.areEqual(addressInfo2.getReceiveId(), addressInfo.getReceiveId())) {
                    addressInfo2.setIsDefault(0);
                }
            }
        }
        // postValue applies later on the main thread, so a getCurrentAddresses call right after
        // may still return the previous list.
        this.addressList.postValue(list);
    }

    @Override
    public void removeAddress(String receiveId) {
        Intrinsics.checkNotNullParameter(receiveId, "receiveId");
        // On a missing receiveId nothing is posted and observers are not notified. On a match, the
        // copy without that entry is posted.
        List<AddressInfo> value = this.addressList.getValue();
        if (value == null) {
            value = Collections.emptyList();
        }
        Intrinsics.checkNotNullExpressionValue(value, "data.value ?: Collections.emptyList()");
        // With duplicate ids, only the last match is removed.
        int indexOfAddress = indexOfAddress(value, receiveId);
        List<AddressInfo> list = new ArrayList<>();
        list.addAll(value);
        if (indexOfAddress >= 0) {
            AppLogger.logVerbose("AddressRepo", "删除地址 找到index=" + indexOfAddress);
            list.remove(indexOfAddress);
            this.addressList.postValue(list);
            return;
        }
        AppLogger.logVerbose("AddressRepo", "删除地址 未找到index=" + indexOfAddress + " ,忽略");
    }

    /**
     * Empty holder with no members. Its public constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // index of the last entry with the given receiveId, or -1
    private final int indexOfAddress(List<AddressInfo> list, String receiveId) {
        int index = -1;
        if (list != null) {
            int i = 0;
            for (Object obj : list) {
                int nextIndex = i + 1;
                // i turns negative only after passing Integer.MAX_VALUE. The helper then throws
                // instead of returning a wrapped index.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                // Compared with Intrinsics.areEqual, so two null ids match each other.
                if (Intrinsics.areEqual(((AddressInfo) obj).getReceiveId(), receiveId)) {
                    index = i;
                }
                i = nextIndex;
            }
        }
        return index;
    }

    private final AddressApiService getApiService() {
        Lazy lazy = this.apiService;
        KProperty kProperty = delegates[0];
        return (AddressApiService) lazy.getValue();
    }

    private final UserSession getUserService() {
        Lazy lazy = this.userService;
        KProperty kProperty = delegates[1];
        return (UserSession) lazy.getValue();
    }

    /**
     * Static accessors let the anonymous callbacks reach private state.
     */
    public static final void setLoaded(AddressRepositoryImpl addressRepositoryImpl, boolean loaded) {
        addressRepositoryImpl.loaded = loaded;
    }

    public static final void setRequesting(AddressRepositoryImpl addressRepositoryImpl, boolean requesting) {
        addressRepositoryImpl.requesting = requesting;
    }

    /**
     * Unlike the instance getAddressList, this static accessor returns the raw LiveData without
     * starting a fetch.
     */
    public static final MutableLiveData getAddressList(AddressRepositoryImpl addressRepositoryImpl) {
        return addressRepositoryImpl.addressList;
    }
}
