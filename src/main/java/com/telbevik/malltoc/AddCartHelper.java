/*
 * Adds one unit of a good to the cart, or reloads the cart list, through CartRepository, and turns
 * each reply into an AddCartEvent posted on LiveDataBus, with toasts for single adds. Each public
 * call starts its own repository request. Its success callback sets the shared addType flag and
 * then goes through deliverResult to handleAddCartResult, which reads the ret code, updates
 * SelectionState's selected count on success and picks the event channel. The instance is a lazily
 * created singleton kept in a static field and reached through Companion or getInstance. The
 * onError callbacks are empty, so a failed request posts no event and shows no toast.
 */
package com.telbevik.malltoc;

import android.content.Context;

import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AddCartHelper {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by all calls and read only when a result arrives. 1 means a single add and shows
     * toasts; 2 means a list load and stays silent. Each result callback sets it just before
     * handling its own result.
     */
    private static int addType = 1;
    /**
     * Stays null until the first Companion.getInstance call fills it; later calls reuse it.
     */
    private static AddCartHelper instance;

    private AddCartHelper() {
    }

    /**
     * Exists so Companion can create the instance from outside the private constructor; the marker
     * argument is ignored.
     */
    public AddCartHelper(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final AddCartHelper getCachedInstance() {
        return instance;
    }

    public static final void setCachedInstance(AddCartHelper helper) {
        instance = helper;
    }

    /**
     * The single instance, for callers that reach it without Companion (Kotlin).
     */
    public static final AddCartHelper getInstance() {
        return Companion.getInstance();
    }

    /**
     * Routes a repository callback result into the private handler, carrying the chosen channel
     * along.
     */
    public static final void deliverResult(AddCartHelper helper, Context context, ApiResponse response, String channel) {
        helper.handleAddCartResult(context, response, channel);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Creates the instance only when the cached field is null, so later calls return the same
         * object.
         */
        private final AddCartHelper getOrCreateInstance() {
            if (AddCartHelper.getCachedInstance() == null) {
                AddCartHelper.setCachedInstance(new AddCartHelper(null));
            }
            return AddCartHelper.getCachedInstance();
        }

        /**
         * getOrCreateInstance fills the field before reading it, so throwNpe only guards the
         * declared non-null return type.
         */
        public final AddCartHelper getInstance() {
            AddCartHelper orCreateInstance = getOrCreateInstance();
            if (orCreateInstance == null) {
                Intrinsics.throwNpe();
            }
            return orCreateInstance;
        }
    }

    /**
     * Sends a single Modify of goodId with quantity 1, wrapped in a one-element GoodsList. A null
     * goodId or channel throws at the intrinsics checks before any request is made. The callback
     * holds context until the reply arrives.
     */
    public final void addToCart(final Context context, String goodId, final String channel) {
        Intrinsics.checkParameterIsNotNull(goodId, "goodId");
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        new CartRepository().addCart(new CartRequestParam.GoodsList<>(CollectionsKt.listOf(new CartRequestParam.Modify(goodId, 1))), new RequestCallback<ApiResponse<CartData>>() {
            @Override
            public void onSuccess(ApiResponse<CartData> response) {
                // Set immediately before delivery so the handler shows toasts for this primary
                // result.
                addType = 1;
                AddCartHelper.deliverResult(AddCartHelper.this, context, response, channel);
                // With a non-empty channel the result is posted twice, once to that channel and
                // once to the default AddCartEvent channel. An empty channel maps to the default
                // in the handler, so it yields a single post.
                // A non-empty channel also notifies the default AddCartEvent channel
                if (!(channel == null || channel.length() == 0)) {
                    // Switched to 2 so the second post, to the default channel, shows no toast;
                    // the user sees one toast per add.
                    addType = 2;
                    String simpleName = AddCartEvent.class.getSimpleName();
                    Intrinsics.checkExpressionValueIsNotNull(simpleName, "AddCartEvent::class.java.simpleName");
                    AddCartHelper.deliverResult(AddCartHelper.this, context, response, simpleName);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public final void addCartFromList(final Context context) {
        // Requests the full cart list and posts the reply only on the default AddCartEvent
        // channel.
        new CartRepository().getCartList(new RequestCallback<ApiResponse<CartData>>() {
            @Override
            public void onSuccess(ApiResponse<CartData> response) {
                // Marks the result as a list load, which suppresses toasts.
                addType = 2;
                String simpleName = AddCartEvent.class.getSimpleName();
                Intrinsics.checkExpressionValueIsNotNull(simpleName, "AddCartEvent::class.java.simpleName");
                AddCartHelper.deliverResult(AddCartHelper.this, context, response, simpleName);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * ret 1 is treated as success and ret 0 as failure. Any other ret, or a null response, posts
     * nothing and shows no toast. Example: ret 0 with error msg "x" on an empty channel posts an
     * AddCartEvent on the default channel carrying the current SelectionState count, "x" and
     * success 0, then toasts "x" when addType is 1.
     */
    private final void handleAddCartResult(Context context, ApiResponse<CartData> response, String channel) {
        Integer code;
        if (response != null) {
            code = response.getRet();
        } else {
            code = null;
        }
        if (code == null || code.intValue() != 1) {
            if (code != null && code.intValue() == 0) {
                // A null or empty channel falls back to the AddCartEvent class simple name, the
                // default channel.
                if (channel == null || channel.length() == 0) {
                    channel = AddCartEvent.class.getSimpleName();
                }
                Intrinsics.checkExpressionValueIsNotNull(channel, "if (channel.isNullOrEmpt…a.simpleName else channel");
                // On failure the event carries the last stored selected count, since the reply
                // brings no new one.
                Integer selectedCount = SelectionState.getSelectedCount();
                BaseResponse error;
                String errorMsg;
                if (response != null && (error = response.getError()) != null) {
                    errorMsg = error.getMsg();
                } else {
                    errorMsg = null;
                }
                AddCartEvent addCartEvent = new AddCartEvent(channel, new AddCartResult(selectedCount, errorMsg, 0));
                LiveDataBus.getInstance().post(addCartEvent);
                // Only single adds show a toast. An empty or null error message falls back to a
                // fixed failure text.
                if (addType == 1) {
                    BaseResponse responseError = response != null ? response.getError() : null;
                    Intrinsics.checkExpressionValueIsNotNull(responseError, "response?.error");
                    CharSequence msg = responseError.getMsg();
                    if (msg == null || msg.length() == 0) {
                        ToastUtils.showErrorToast(context, "加入购物车失败");
                    } else {
                        BaseResponse shownError = response != null ? response.getError() : null;
                        Intrinsics.checkExpressionValueIsNotNull(shownError, "response?.error");
                        ToastUtils.showErrorToast(context, shownError.getMsg());
                    }
                }
            }
            return;
        }
        // On success the server's groupNum becomes the stored selected count before the event is
        // built, so listeners that read SelectionState see the new value.
        SelectionState.setSelectedCount((response != null ? response.getData() : null).groupNum);
        if (channel == null || channel.length() == 0) {
            channel = AddCartEvent.class.getSimpleName();
        }
        Intrinsics.checkExpressionValueIsNotNull(channel, "if (channel.isNullOrEmpt…a.simpleName else channel");
        Integer groupNum = (response != null ? response.getData() : null).groupNum;
        CartData data;
        HashMap<String, String> message;
        String resultMsg;
        // The message text is the "msg" key of data.message; a missing map gives null.
        if (response != null && (data = response.getData()) != null && (message = data.message) != null) {
            resultMsg = message.get("msg");
        } else {
            resultMsg = null;
        }
        Integer success;
        if (response != null && (data = response.getData()) != null) {
            success = data.success;
        } else {
            success = null;
        }
        // success is passed through as reported, so listeners can tell a rejected add (0) from an
        // accepted one (1) even though ret was 1.
        AddCartEvent addCartEvent = new AddCartEvent(channel, new AddCartResult(groupNum, resultMsg, success));
        LiveDataBus.getInstance().post(addCartEvent);
        if (addType == 1) {
            Integer toastState;
            if (response != null && (data = response.getData()) != null) {
                toastState = data.success;
            } else {
                toastState = null;
            }
            // success 1 shows a fixed success toast and success 0 shows the server's msg. Any
            // other success value, or null, shows nothing.
            if (toastState != null && toastState.intValue() == 1) {
                ToastUtils.showToast(context, "加入购物车成功");
            } else if (toastState != null && toastState.intValue() == 0) {
                String toastMsg = null;
                if (response != null) {
                    CartData cartData = response.getData();
                    if (cartData != null) {
                        HashMap<String, String> messages = cartData.message;
                        if (messages != null) {
                            toastMsg = messages.get("msg");
                        }
                    }
                }
                ToastUtils.showToast(context, toastMsg);
            }
        }
    }
}
