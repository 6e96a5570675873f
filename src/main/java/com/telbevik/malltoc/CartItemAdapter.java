/*
 * Binds one valid cart goods entry into a RecyclerView row and turns the row's controls into cart
 * actions. The adapter item holds the entry, the row's activity id and a callback.
 * createViewHolder builds a CartItemHolder that looks up its views once, and bindViewHolder hands
 * the item's data to that holder's bind. bind sets prices, selection state, quantity, image and
 * listeners, reading the shared CartState, CartSelectionManager and the fragment's select action
 * on each call. Quantity changes end in CartSyncQueue.submitModify, and deletions reach it through
 * showDeleteConfirm's dialog. Selections go either to the selection manager or out through
 * LiveDataBus.
 */
package com.telbevik.malltoc;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbevik.malltoc.widget.IconFontSelectTextView;
import com.telbevik.malltoc.widget.ShoppingOperatorView;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import ru.rambler.libs.swipe_layout.SwipeLayout;
import com.bumptech.glide.RequestBuilder;

public final class CartItemAdapter extends BaseBindingItem<CartItemAdapter.CartItemHolder> {
    /**
     * Activity id the row was created with. It is passed to the holder on every bind and later
     * used to preselect the matching entry in the promotion dialog.
     */
    private final String activityId;
    private final Context context;
    private final CartData.GoodsItem cartGood;
    /**
     * Receives the goods id and the activity id picked in the promotion dialog; the row itself
     * does not change its own activity.
     */
    private final Function1<ChooseActivity, Unit> chooseActivity;

    public final CartData.GoodsItem getCartGood() {
        return this.cartGood;
    }

    public final Function1<ChooseActivity, Unit> getChooseActivity() {
        return this.chooseActivity;
    }


    public CartItemAdapter(String currentActivityId, Context context, CartData.GoodsItem cartGood, Function1<? super ChooseActivity, Unit> chooseActivity) {
        super();
        // Each argument is checked up front, so a null throws here instead of failing later inside
        // bind.
        Intrinsics.checkNotNullParameter(currentActivityId, "currentActivityId");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cartGood, "cartGood");
        Intrinsics.checkNotNullParameter(chooseActivity, "chooseActivity");
        activityId = currentActivityId;
        this.context = context;
        this.cartGood = cartGood;
        // Narrowing a consumer of any ChooseActivity supertype to a consumer of ChooseActivity is
        // sound, because this field can only be invoked with ChooseActivity values.
        this.chooseActivity = (Function1<ChooseActivity, Unit>) chooseActivity;
    }

    public final CartData.GoodsItem getCartItem() {
        return cartGood;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_shop_cart;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, CartItemHolder holder, int position, List<Object> payloads) {
        // A null holder is skipped instead of bound.
        if (holder != null) {
            holder.bind(activityId, cartGood);
        }
    }

    @Override
    public boolean equals(Object o) {
        CartItemAdapter cartItemAdapter = this;
        if (cartItemAdapter == o) {
            return true;
        }
        if (!(o instanceof CartItemAdapter)) {
            return false;
        }
        CartItemAdapter other = (CartItemAdapter) o;
        // Two items are equal only when both the activity id and the goods entry are equal; a
        // difference in either makes them unequal.
        return (!Intrinsics.areEqual(other.activityId, activityId) || !Intrinsics.areEqual(other.cartGood, cartGood)) ? false : true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return result;
    }

    @Override
    public CartItemHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        Intrinsics.checkNotNullParameter(view, "view");
        return new CartItemHolder(view);
    }


    /**
     * RecyclerView reuses this holder for different rows, so bind sets visibility, selection, text
     * and listeners afresh on each call instead of relying on earlier state.
     */
    public final class CartItemHolder extends RecyclerView.ViewHolder {
        private final Bitmap defaultBitmap;
        private final Bitmap roundedPlaceholder;
        private TextView actualPriceTv;
        private TextView priceTv;

        private Drawable defaultDrawable;

        public final IconFontSelectTextView getSelectTv() {
            return this.selectTv;
        }

        public final IconFontSelectTextView getEditSelectTv() {
            return this.editSelectTv;
        }

        public final SwipeLayout getSwipeLayout() {
            return this.swipeLayout;
        }

        // Owning adapter, reached from the promotion dialog callbacks.
        final CartItemAdapter getAdapter() {
            return CartItemAdapter.this;
        }

        private ShoppingOperatorView operatorView;
        private IconFontSelectTextView selectTv;
        private IconFontSelectTextView editSelectTv;
        private TextView titleTv;
        private ImageView itemImage;
        private View selectContainer;
        private SwipeLayout swipeLayout;
        private View deleteView;
        private View itemParent;
        private View promotionView;

        public CartItemHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            // The default picture is decoded once per holder and wrapped in defaultDrawable, which
            // Glide shows while an image loads and when loading fails.
            this.defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_default_picture);
            Glide glide = Glide.get(view.getContext());
            Intrinsics.checkNotNullExpressionValue(glide, "Glide.get(view.context)");
            // Corner-rounded copy of the default picture, built from Glide's shared bitmap pool
            // with the mc5dp dimension as the radius.
            this.roundedPlaceholder = TransformationUtils.roundedCorners(glide.getBitmapPool(), this.defaultBitmap, DimenUtil.getDimenPixelSize(R.dimen.mc5dp));
            defaultDrawable = (Drawable) new BitmapDrawable(this.defaultBitmap);
            // Every lookup is null-checked, so a layout lacking any of these ids fails when the
            // holder is created rather than during bind.
            View findViewById = view.findViewById(R.id.cart_item_img);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.cart_item_img)");
            this.itemImage = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.cart_item_actual_price);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.cart_item_actual_price)");
            this.actualPriceTv = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.cart_item_price);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.cart_item_price)");
            this.priceTv = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.cart_shopping_operator);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.cart_shopping_operator)");
            this.operatorView = (ShoppingOperatorView) findViewById4;
            View findViewById5 = view.findViewById(R.id.cart_item_select_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.cart_item_select_tv)");
            this.selectTv = (IconFontSelectTextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.cart_item_edit_select_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.cart_item_edit_select_tv)");
            this.editSelectTv = (IconFontSelectTextView) findViewById6;
            View findViewById7 = view.findViewById(R.id.cart_item_title);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.cart_item_title)");
            this.titleTv = (TextView) findViewById7;
            View findViewById8 = view.findViewById(R.id.cart_item_select_container);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.cart_item_select_container)");
            this.selectContainer = findViewById8;
            View findViewById9 = view.findViewById(R.id.swipe);
            Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById(R.id.swipe)");
            this.swipeLayout = (SwipeLayout) findViewById9;
            View findViewById10 = view.findViewById(R.id.delete);
            Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById(R.id.delete)");
            this.deleteView = findViewById10;
            View findViewById11 = view.findViewById(R.id.goods_item_parent);
            Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById(R.id.goods_item_parent)");
            this.itemParent = findViewById11;
            View findViewById12 = view.findViewById(R.id.choosePromotion);
            Intrinsics.checkNotNullExpressionValue(findViewById12, "view.findViewById(R.id.choosePromotion)");
            this.promotionView = findViewById12;
        }

        /**
         * Needs a non-null goods entry. With a null entry the price, selection and title steps
         * still run, but the quantity step below throws.
         */
        public final void bind(String currentActivityId, CartData.GoodsItem goodItemMap) {
            Intrinsics.checkNotNullParameter(currentActivityId, "currentActivityId");
            PriceComparator.Checker checker = PriceComparator.DEFAULT;
            // Stays null unless the entry carries an activity list; the promotion step at the end
            // turns null into an empty list.
            List list = null;
            // When sale and origin price match, only the sale price is shown and the origin view
            // is GONE. Otherwise both are VISIBLE, with the origin price in priceTv.
            if (checker.isSamePrice(goodItemMap != null ? goodItemMap.salePrice : null, goodItemMap != null ? goodItemMap.originPrice : null)) {
                this.priceTv.setVisibility(View.GONE);
                // String concatenation writes a null price as the text null after the currency
                // symbol.
                this.actualPriceTv.setText(CurrencyUtils.getCurrencySymbol() + (goodItemMap != null ? goodItemMap.salePrice : null));
            } else {
                this.priceTv.setVisibility(View.VISIBLE);
                this.priceTv.setText(CurrencyUtils.getCurrencySymbol() + (goodItemMap != null ? goodItemMap.originPrice : null));
                this.actualPriceTv.setText(CurrencyUtils.getCurrencySymbol() + (goodItemMap != null ? goodItemMap.salePrice : null));
            }



            CartState cartState = CartState.getInstance();
            Intrinsics.checkNotNullExpressionValue(cartState, "CartState.getInstance()");
        // Edit mode swaps the quantity stepper and the normal checkbox for the edit checkbox.
        if (cartState.isEdit()) {
            this.editSelectTv.setVisibility(View.VISIBLE);
            this.selectTv.setVisibility(View.GONE);
            this.operatorView.setVisibility(View.GONE);
            // In edit mode the checkbox follows the fragment's select-all action.
            SelectionState.SelectAction mode = ShopCartFragment.Companion.getSelectAction();
            // Any other select action shows whether this row is in the selection manager, not the
            // state left by the recycled holder's previous row.
            switch (mode) {
                // NORMAL clears only the visible check; ids already held by the selection manager
                // are left in place.
                case NORMAL:
                    this.editSelectTv.setSelected(false);
                    break;
                // SELECT_ALL checks every row that gets bound.
                case SELECT_ALL:
                    this.editSelectTv.setSelected(true);
                    break;
                default:
                    this.editSelectTv.setSelected(CartSelectionManager.getInstance().getSelectedIds().contains(goodItemMap != null ? goodItemMap.uniqueId : null));
                    break;
            }
            // A checked row registers its id with the manager, so under SELECT_ALL each row joins
            // the selection as it is bound.
            if (this.editSelectTv.isSelected()) {
                CartSelectionManager.getInstance().addSelected(goodItemMap != null ? goodItemMap.uniqueId : null);
            }
        } else {
            this.editSelectTv.setVisibility(View.GONE);
            this.selectTv.setVisibility(View.VISIBLE);
            this.operatorView.setVisibility(View.VISIBLE);
            // Only selected == 1 counts as checked; 0, any other value or a null entry shows
            // unchecked.
            this.selectTv.setSelected(goodItemMap != null && goodItemMap.selected == 1);
        }
            // The listener reads CartState at tap time, not bind time, so it follows the mode
            // current when tapped. Example: in edit mode, tapping an unchecked row checks it and
            // adds its id, and tapping again unchecks it and removes the id.
            selectContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CartState cartState2 = CartState.getInstance();
                    Intrinsics.checkNotNullExpressionValue(cartState2, "CartState.getInstance()");
                    boolean edit = cartState2.isEdit();
                    String id = null;
                    if (edit) {
                        CartItemHolder.this.getEditSelectTv().setSelected(!CartItemHolder.this.getEditSelectTv().isSelected());
                        boolean selected = CartItemHolder.this.getEditSelectTv().isSelected();
                        if (selected) {
                            CartSelectionManager manager = CartSelectionManager.getInstance();
                            CartData.GoodsItem goods = goodItemMap;
                            manager.addSelected(goods != null ? goods.uniqueId : id);
                        } else if (!selected) {
                            CartSelectionManager manager = CartSelectionManager.getInstance();
                            CartData.GoodsItem goods = goodItemMap;
                            manager.removeSelected(goods != null ? goods.uniqueId : id);
                        }
                    } else {
                        CartState cartState3 = CartState.getInstance();
                        Intrinsics.checkNotNullExpressionValue(cartState3, "CartState.getInstance()");
                        // Outside edit mode the tap acts only in the normal state; in any other
                        // state nothing changes.
                        if (cartState3.isNormal()) {
                            CartItemHolder.this.getSelectTv().setSelected(!CartItemHolder.this.getSelectTv().isSelected());
                            CartData.GoodsItem goods;
                            // The checkbox is flipped first and its new state is posted as one
                            // SelectItem. For example, checking the row posts (uniqueId, "1") and
                            // unchecking it posts (uniqueId, "0").
                            LiveDataBus.getInstance().post((BusEvent) new CartListEvent(new CartRequestParam.GoodsList<>(CollectionsKt.listOf(new CartRequestParam.SelectItem(id = (goods = goodItemMap) != null ? goods.uniqueId : id,
                                    CartItemHolder.this.getSelectTv().isSelected() ? "1" : "0")))));
                        }
                    }
                }
            });
            this.titleTv.setText(goodItemMap != null ? goodItemMap.name : null);
            TextView numTv = this.operatorView.getNumTv();
            // The stepper's count view may be absent; setNum below still receives the count.
            if (numTv != null) {
                numTv.setText(String.valueOf(goodItemMap != null ? Integer.valueOf(goodItemMap.num) : null));
            }
            ShoppingOperatorView operator = this.operatorView;
            HashMap<String, String> map;
            String amount;
            boolean addEnabled;
            // Adding is disabled only when statusRemindInfo has an available_amount that parses to
            // 0. For example, "0" disables it, while "5", a missing map or a missing key leaves it
            // enabled. A non-numeric value makes parseInt throw.
            if (goodItemMap != null && (map = goodItemMap.statusRemindInfo) != null && (amount = map.get("available_amount")) != null && Integer.parseInt(amount) == 0) {
                addEnabled = false;
            } else {
                addEnabled = true;
            }
            operator.setAddEnabled(addEnabled);
            // Glide loads the entry's image URL into the row, using the default drawable as both
            // the placeholder and the error image.
            View itemView2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
            ((RequestBuilder) ((RequestBuilder) Glide.with(itemView2.getContext()).asDrawable().load(goodItemMap != null ? goodItemMap.imgUrl : null).placeholder(defaultDrawable))
                    .error(defaultDrawable)).into(this.itemImage);
            ShoppingOperatorView operator2 = this.operatorView;
            Integer num;
            if (goodItemMap != null) {
                num = goodItemMap.num;
            } else {
                num = null;
            }
            // A null entry reaches throwNpe here, so bind does not finish for a null entry.
            if (num == null) {
                Intrinsics.throwNpe();
            }
            operator2.setNum(num);
            ShoppingOperatorView operator3 = this.operatorView;
            CartItemAdapter adapter = CartItemAdapter.this;
            String uniqueId;
            if (goodItemMap != null) {
                uniqueId = goodItemMap.uniqueId;
            } else {
                uniqueId = null;
            }
            // The unique id must be non-null; a null id throws here before any callback is
            // attached.
            Intrinsics.checkNotNullExpressionValue(uniqueId, "goodItemMap?.unique_id");
            // Each bind attaches a new callback holding this row's id, replacing the one left by
            // the holder's previous row.
            operator3.setShoppingCallback((ShoppingOperatorCallback) adapter.new CartNumberCallback(uniqueId));
            this.itemParent.setOnClickListener(new ProductClickListener(goodItemMap));
            // Returns the swipe layout to its closed position, so a holder recycled while swiped
            // open starts closed for its new row.
            this.swipeLayout.reset();
            this.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The delete tap closes the swipe with animation and then asks for
                    // confirmation. (id, 0) is submitted only if the confirm button is pressed.
                    CartItemHolder.this.getSwipeLayout().animateReset();
                    CartItemAdapter adapter2 = CartItemAdapter.this;
                    CartData.GoodsItem goods = goodItemMap;
                    String uniqueId2;
                    if (goods != null) {
                        uniqueId2 = goods.uniqueId;
                    } else {
                        uniqueId2 = null;
                    }
                    Intrinsics.checkNotNullExpressionValue(uniqueId2, "goodItemMap?.unique_id");
                    adapter2.showDeleteConfirm(uniqueId2, 0);
                }
            });
            if (goodItemMap != null) {
                list = goodItemMap.activityList;
            }
            if (list == null) {
                list = CollectionsKt.emptyList();
            }
            // The promotion picker appears only when there is a choice. Two or more activities
            // show it with a new listener, while zero or one hide it. The early return keeps the
            // hide step from running after the show step.
            if (list.size() > 1) {
                this.promotionView.setVisibility(View.VISIBLE);
                this.promotionView.setOnClickListener(new PromotionClickListener(this, list, currentActivityId, goodItemMap));
                return;
            }
            this.promotionView.setVisibility(View.GONE);
        }

    }

    /**
     * Turns stepper events for one goods id into cart updates; the id is fixed when bind creates
     * the callback.
     */
    public final class CartNumberCallback implements ShoppingOperatorCallback {
        private String uid;

        public CartNumberCallback(String uid) {
            Intrinsics.checkNotNullParameter(uid, "uid");
            this.uid = uid;
        }

        @Override
        public void onItemClick(View view, int position) {
            Intrinsics.checkNotNullParameter(view, "view");
            // The analytics event carries the adapter's goods id, taken from the same entry as
            // uid.
            Analytics.view(view).setTag("在购物车点击减购物车").setParams(new AnalysisParams().put("product_id", CartItemAdapter.this.getCartGood().uniqueId)).send();
            // A value of 0 asks for delete confirmation instead of submitting directly. For
            // example, 0 opens the dialog and 2 submits (uid, 2).
            if (position == 0) {
                CartItemAdapter.this.showDeleteConfirm(this.uid, position);
                return;
            }
            CartSyncQueue.Companion.getInstance().submitModify(this.uid, position);
        }

        @Override
        public void onItemLongClick(View view, int position) {
            Intrinsics.checkNotNullParameter(view, "view");
            Analytics.view(view).setTag("在购物车点击加购物车").setParams(new AnalysisParams().put("product_id", CartItemAdapter.this.getCartGood().uniqueId)).send();
            // Unlike onItemClick, this path sends every value, 0 included, straight to the sync
            // queue.
            CartSyncQueue.Companion.getInstance().submitModify(this.uid, position);
        }
    }

    /**
     * Shows a two-button dialog. The first button does nothing, and the second submits (id,
     * position) to the sync queue. Both callers shown pass 0.
     */
    public final void showDeleteConfirm(String id, int position) {
        Intrinsics.checkNotNullParameter(id, "id");
        DialogBuilder.with(this.context).setTitle(TextStyles.createSubtitleStyle().setText("确认删除此商品?")).addButton(TextStyles.createDarkTextStyle().setText("取消").setOnClickListener(EmptyDialogClickListener.INSTANCE)).addButton(TextStyles.createRedPriceStyle().setText("确定").setOnClickListener(new ConfirmDeleteClickListener(id, position))).show();
    }
}
