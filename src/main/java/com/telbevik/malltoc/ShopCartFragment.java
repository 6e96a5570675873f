/*
 * Every cart request goes through update, and a good reply reaches show. show rebuilds the whole
 * row list and stores the cart in cartData and CartSelectionManager. It then refreshes the totals,
 * the settle button, the select-all box and the badge. Edit mode is held in the CartState instance
 * and the static selectAction; onViewCreated and setEditing reset both. LiveDataBus events from
 * the rows and from CartSyncQueue lead back into update or show. Checkout, the coupon list and
 * taking a coupon use their own callbacks and never redraw the cart.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.widget.IconFontSelectTextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import io.reactivex.Observable;
import kotlin.Unit;

/**
 * The cart page (the cart tab). It lists the cart as the server works it out: a title row and the
 * goods of each promotion group, then the invalid goods. In normal mode a row's checkbox and the
 * select-all box ask the server to (un)select; counts go through CartSyncQueue. In edit mode the
 * checkboxes only mark rows locally (CartSelectionManager) for the delete button. Every cart the
 * server sends back is shown again and its count goes to the tab badge (AddCartEvent).
 */
public class ShopCartFragment extends Fragment implements CartCallback {
    /**
     * selectAction is static, so every instance of this fragment shares one value, and it keeps
     * that value across recreated views until onViewCreated resets it.
     */
    public static final Companion Companion = new Companion();
    /** How the edit-mode checkboxes are drawn on the next bind (see CartItemAdapter). */
    private static SelectionState.SelectAction selectAction = SelectionState.SelectAction.NORMAL;

    public static final class Companion {
        private Companion() {
        }

        public final SelectionState.SelectAction getSelectAction() {
            return selectAction;
        }

        public final void setSelectAction(SelectionState.SelectAction action) {
            selectAction = action;
        }
    }

    private CartApi cartApi;
    private ItemAdapter adapter;
    private CartData cartData;
    private TextView editTv;
    private TextView emptyTv;
    private TextView clearInvalidTv;
    private IconFontSelectTextView selectAllTv;
    private TextView totalTv;
    private TextView discountTv;
    private TextView settleTv;
    private TextView deleteTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // cartApi is only set once the view exists, which is why loadCart checks it for null.
        cartApi = ServiceLocator.get(NetManagerApi.class).getService(CartApi.class);
        editTv = view.findViewById(R.id.cart_edit_tv);
        emptyTv = view.findViewById(R.id.cart_empty_tv);
        clearInvalidTv = view.findViewById(R.id.cart_clear_invalid_tv);
        selectAllTv = view.findViewById(R.id.cart_select_all_tv);
        totalTv = view.findViewById(R.id.cart_total_tv);
        discountTv = view.findViewById(R.id.cart_discount_tv);
        settleTv = view.findViewById(R.id.cart_settle_tv);
        deleteTv = view.findViewById(R.id.cart_delete_tv);
        RecyclerView recyclerView = view.findViewById(R.id.cart_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no rows; show fills it through updateDataSet on each cart reply.
        adapter = new ItemAdapter(null);
        recyclerView.setAdapter(adapter);

        // CartState, selectAction and the selection manager outlive this view, so each new view
        // starts in normal mode with no marks left from an earlier one.
        CartState.getInstance().setEditMode(CartState.EditMode.NORMAL);
        selectAction = SelectionState.SelectAction.NORMAL;
        CartSelectionManager.getInstance().clearSelected();

        editTv.setOnClickListener(v -> setEditing(!CartState.getInstance().isEdit()));
        selectAllTv.setOnClickListener(v -> onSelectAll());
        deleteTv.setOnClickListener(v -> deleteSelected());
        clearInvalidTv.setOnClickListener(v -> update(cartApi.clearCart(new CartRequestParam.ClearParam(1))));
        settleTv.setOnClickListener(v -> checkOut());
        view.findViewById(R.id.cart_coupon_tv).setOnClickListener(v -> showCoupons());

        LiveDataBus bus = LiveDataBus.getInstance();
        // A count change or delete (CartSyncQueue) sends the new cart, or null when it failed.
        bus.observe2(getViewLifecycleOwner(), new CartDataEvent(null).getName(), (Observer<CartDataEvent>) event -> {
            // A null cart means the sync failed, so the whole cart is fetched again instead of
            // keeping a list that may be stale; a null event is ignored.
            if (event != null && event.getValue() != null) {
                show(event.getValue());
            } else if (event != null) {
                loadCart();
            }
        });
        // A row's checkbox in normal mode.
        bus.observe2(getViewLifecycleOwner(), new CartListEvent(new CartRequestParam.GoodsList<>(null)).getName(),
                (Observer<CartListEvent>) this::onRowSelected);
        // Edit mode: every row marked (true) or one unmarked (false).
        bus.observe2(getViewLifecycleOwner(), new FlagEvent(false).getName(), (Observer<FlagEvent>) event -> {
            // Only acted on in edit mode; in normal mode show sets the box from the server's
            // selected flag.
            if (event != null && CartState.getInstance().isEdit()) {
                boolean all = Boolean.TRUE.equals(event.getValue());
                selectAllTv.setSelected(all);
                if (!all) {
                    // After one row is unmarked, selectAction no longer says SELECT_ALL for later
                    // binds.
                    selectAction = SelectionState.SelectAction.UNSELECT_ALL;
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void onRowSelected(CartListEvent event) {
        if (event == null) {
            return;
        }
        // The payload arrives loosely typed, and the unchecked double cast through GoodsList<?>
        // retypes it to SelectedGoods for selectItems.
        update(cartApi.selectItems((CartRequestParam.GoodsList<CartRequestParam.SelectedGoods>) (CartRequestParam.GoodsList<?>) event.getValue()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs even while this tab is hidden, so a hidden fragment skips the load, and
        // onHiddenChanged loads the cart once it is shown.
        if (!isHidden()) {
            loadCart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadCart();
        }
    }

    private void loadCart() {
        if (cartApi != null) {
            // reloadOnError is false here because a failed load that called loadCart again would
            // repeat without end.
            update(cartApi.getCartList(), false);
        }
    }

    /** Sends a cart call and shows the cart it answers with; an error reply is toasted. */
    private void update(Observable<ApiResponse<CartData>> request) {
        update(request, true);
    }

    /**
     * With reloadOnError true, a bad reply (ret not 1 or no data) fetches the cart again so the
     * screen drops a state the server rejected. A network error only shows a toast.
     */
    private void update(Observable<ApiResponse<CartData>> request, boolean reloadOnError) {
        ObservableUtil.subscribe(request, new RequestCallback<ApiResponse<CartData>>() {
            @Override
            public void onSuccess(ApiResponse<CartData> response) {
                if (response != null && response.getRet() == 1 && response.getData() != null) {
                    show(response.getData());
                } else {
                    toastError(response);
                    if (reloadOnError) {
                        loadCart();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showNetworkError();
            }
        });
    }

    private void show(CartData data) {
        Context context = getContext();
        // Replies can arrive after the view is gone. This check keeps show from writing to views
        // that are no longer on screen.
        if (context == null || getView() == null) {
            return;
        }
        cartData = data;
        CartSelectionManager.getInstance().setCartData(data);
        List<Object> items = new ArrayList<>();
        // rows counts only valid goods rows (no title rows, no invalid goods) and becomes the
        // selection limit. selectedCount adds up quantities, so selected goods with num 3 and 2
        // show 去结算(5).
        int rows = 0;
        int selectedCount = 0;
        if (data.activityGroup != null) {
            for (CartData.ActivityGroup group : data.activityGroup) {
                items.add(new CartGroupTitleItem(this, group));
                if (group.goodsList == null) {
                    continue;
                }
                for (CartData.GoodsItem goods : group.goodsList) {
                    // A null activityId is passed as an empty string. The choose callback sends
                    // the chosen activity and shows the cart that comes back.
                    items.add(new CartItemAdapter(group.activityId != null ? group.activityId : "", context, goods, choose -> {
                        update(cartApi.chooseItem(ChooseActivityParam.Companion.create(choose)));
                        return Unit.INSTANCE;
                    }));
                    rows++;
                    if (goods.selected == 1) {
                        selectedCount += goods.num;
                    }
                }
            }
        }
        boolean hasInvalid = data.nonEffectiveGoodsList != null && !data.nonEffectiveGoodsList.isEmpty();
        if (hasInvalid) {
            for (CartData.NonEffectiveGoods goods : data.nonEffectiveGoodsList) {
                items.add(new InvalidCartItemAdapter(context, goods));
            }
        }
        CartSelectionManager.setLimit(rows);
        if (CartState.getInstance().isEdit()) {
            // Rows bound again mark themselves again.
            CartSelectionManager.getInstance().clearSelected();
        } else {
            // In normal mode the select-all box is ticked exactly when the cart's selected flag is
            // 1.
            selectAllTv.setSelected(data.selected == 1);
        }
        adapter.updateDataSet((List) items);
        emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        clearInvalidTv.setVisibility(hasInvalid ? View.VISIBLE : View.GONE);
        // A missing total is shown as 0.00.
        totalTv.setText("合计: ¥" + (data.totalAmount != null ? data.totalAmount : "0.00"));
        discountTv.setText(data.discountAmountDesc);
        settleTv.setText("去结算(" + selectedCount + ")");
        // The tab badge follows the number of goods in the cart.
        SelectionState.setSelectedCount(data.groupNum);
        LiveDataBus.getInstance().post(new AddCartEvent(AddCartEvent.class.getSimpleName(), new AddCartResult(data.groupNum, null, 1)));
        // A reply with ret 1 can still carry success 0 and a message; the message's msg entry is
        // then shown as a toast.
        if (data.success == 0 && data.message != null && !TextUtils.isEmpty(data.message.get("msg"))) {
            ToastUtils.showToast(context, data.message.get("msg"));
        }
    }

    private void setEditing(boolean editing) {
        // Switching either way clears the local marks and selectAction, so no marks carry across
        // modes. notifyDataSetChanged then binds every row again under the new mode.
        CartState.getInstance().setEditMode(editing ? CartState.EditMode.EDIT : CartState.EditMode.NORMAL);
        selectAction = SelectionState.SelectAction.NORMAL;
        CartSelectionManager.getInstance().clearSelected();
        editTv.setText(editing ? R.string.cart_edit_done : R.string.cart_edit);
        settleTv.setVisibility(editing ? View.GONE : View.VISIBLE);
        deleteTv.setVisibility(editing ? View.VISIBLE : View.GONE);
        // Edit mode starts with the box unticked. Normal mode takes the state from the last cart's
        // selected flag, or leaves it unticked if no cart has arrived yet.
        selectAllTv.setSelected(!editing && cartData != null && cartData.selected == 1);
        adapter.notifyDataSetChanged();
    }

    private void onSelectAll() {
        // The new state is the opposite of what the box shows now.
        boolean all = !selectAllTv.isSelected();
        if (CartState.getInstance().isEdit()) {
            // Edit mode sends nothing: selectAction tells the rows how to draw on the rebind, and
            // clearing the marks lets the rebinding rows mark themselves again.
            selectAction = all ? SelectionState.SelectAction.SELECT_ALL : SelectionState.SelectAction.NORMAL;
            selectAllTv.setSelected(all);
            CartSelectionManager.getInstance().clearSelected();
            adapter.notifyDataSetChanged();
        } else {
            // Normal mode asks the server to select all with "1" or unselect all with "0"; the box
            // follows the cart in the reply.
            update(cartApi.batchSelect(new CartRequestParam.BatchSelectParam(all ? "1" : "0")));
        }
    }

    private void deleteSelected() {
        List<CartRequestParam.RemoveParam> goods = new ArrayList<>();
        // The LinkedHashSet drops duplicate ids and keeps their order, so each id is sent once.
        for (String id : new LinkedHashSet<>(CartSelectionManager.getInstance().getSelectedIds())) {
            goods.add(new CartRequestParam.RemoveParam(id));
        }
        if (goods.isEmpty()) {
            ToastUtils.showToast(getContext(), "请选择要删除的商品");
            return;
        }
        // Marks and the select-all state are reset before the request, so they are clear whatever
        // the reply.
        CartSelectionManager.getInstance().clearSelected();
        selectAction = SelectionState.SelectAction.NORMAL;
        selectAllTv.setSelected(false);
        update(cartApi.removeItems(new CartRequestParam.GoodsList<>(goods)));
    }

    /**
     * Asks the server whether the selected goods can be settled, then opens the settlement. Only a
     * signed-in shopper settles: a guest is sent to the login page first.
     */
    private void checkOut() {
        UserSession session = ServiceLocator.get(UserSession.class);
        // A null session counts as signed out.
        if (session == null || !session.isLoggedIn()) {
            Router.open(requireContext(), "mall2c:///login");
            return;
        }
        ObservableUtil.subscribe(cartApi.checkCart(), new RequestCallback<ApiResponse<CartData>>() {
            @Override
            public void onSuccess(ApiResponse<CartData> response) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                if (response != null && response.getRet() == 1) {
                    // The check mode is set before the settlement page starts, so it is already in
                    // place when that page opens.
                    CartState.getInstance().setCheckMode(CartState.CheckMode.CHECK_CART);
                    Router.with(context, "mall2c:///settlement").start();
                } else {
                    toastError(response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showNetworkError();
            }
        });
    }

    private void showCoupons() {
        ObservableUtil.subscribe(cartApi.showCoupons(), new RequestCallback<ApiResponse<CartCoupon>>() {
            @Override
            public void onSuccess(ApiResponse<CartCoupon> response) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                if (response == null || response.getRet() != 1) {
                    toastError(response);
                    return;
                }
                // Missing data or a missing list is handled like an empty list.
                final List<Coupon> coupons = response.getData() != null ? response.getData().getCouponList() : null;
                if (coupons == null || coupons.isEmpty()) {
                    ToastUtils.showToast(context, "暂无可领取的优惠券");
                    return;
                }
                String[] labels = new String[coupons.size()];
                for (int i = 0; i < labels.length; i++) {
                    Coupon coupon = coupons.get(i);
                    // Each label joins the face value, the threshold text and one of two status
                    // words, chosen by whether status is 0.
                    labels[i] = "¥" + coupon.getFaceValue() + " " + coupon.getThresholdDesc() + "  "
                            + (coupon.getStatus() == 0 ? "领取" : "已领取");
                }
                new AlertDialog.Builder(context).setTitle(R.string.cart_coupons)
                        .setItems(labels, (dialog, which) -> receiveCoupon(coupons.get(which))).show();
            }

            @Override
            public void onError(Throwable throwable) {
                showNetworkError();
            }
        });
    }

    private void receiveCoupon(Coupon coupon) {
        // Taking a coupon does not reload the cart; on success only the server's message is shown.
        ObservableUtil.subscribe(cartApi.receiveCoupon(new CouponReceivedParam(coupon.getActionId())), new RequestCallback<ApiResponse<CouponReceived>>() {
            @Override
            public void onSuccess(ApiResponse<CouponReceived> response) {
                if (response != null && response.getRet() == 1 && response.getData() != null) {
                    ToastUtils.showToast(getContext(), response.getData().getMsg());
                } else {
                    toastError(response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showNetworkError();
            }
        });
    }

    private void toastError(ApiResponse<?> response) {
        // A generic message is used when the reply, its error or the error text is missing.
        String msg = response != null && response.getError() != null ? response.getError().getMsg() : null;
        // getContext is null once the fragment is detached, so late replies show no toast.
        if (getContext() != null) {
            ToastUtils.showErrorToast(getContext(), TextUtils.isEmpty(msg) ? "操作失败，请稍后重试" : msg);
        }
    }

    private void showNetworkError() {
        if (getContext() != null) {
            ToastUtils.showErrorToast(getContext(), "网络异常，请稍后重试");
        }
    }
}
