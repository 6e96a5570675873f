/*
 * Binds one non-effective cart entry into a row that offers only two actions: opening similar
 * goods and deleting. The adapter item holds the entry and the context used to build the dialog.
 * createViewHolder builds an InvalidCartItemHolder that finds its views once, and bindViewHolder
 * passes the entry to its bind. Deletion goes through showDeleteConfirm, whose confirm button
 * hands the id and 0 to CartSyncQueue.submitModify through InvalidDeleteClickListener.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ru.rambler.libs.swipe_layout.SwipeLayout;
import com.bumptech.glide.RequestBuilder;

public final class InvalidCartItemAdapter extends BaseBindingItem<InvalidCartItemAdapter.InvalidCartItemHolder> {
    /**
     * context and item stay null when the item is built through the no-argument constructor.
     */
    private Context context;
    private CartData.NonEffectiveGoods item;
    private LayoutInflater inflater;

    public InvalidCartItemAdapter() {

    }
    
    public InvalidCartItemAdapter(Context context, CartData.NonEffectiveGoods goods) {

        this();
        this.context = context;
        inflater = LayoutInflater.from(context);
        item = goods;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_shop_cart_noeffective;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, InvalidCartItemHolder holder, int position, List<Object> payloads) {
        // A null holder is skipped instead of bound.
        if (holder != null) {
            holder.bind(item);
        }
    }

    @Override
    public boolean equals(Object o) {
        InvalidCartItemAdapter invalidCartItemAdapter = this;
        if (invalidCartItemAdapter == o) {
            return true;
        }
        if (!(o instanceof InvalidCartItemAdapter)) {
            return false;
        }
        InvalidCartItemAdapter other = (InvalidCartItemAdapter) o;
        // Equality rests on the goods entry alone, so two items wrapping equal entries compare
        // equal whatever their context.
        return Intrinsics.areEqual(other.item, item);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares; a null entry hashes to 0, and two null entries
        // are also equal.
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public InvalidCartItemHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        Intrinsics.checkNotNullParameter(view, "view");
        return new InvalidCartItemHolder(view);
    }

    public final void showDeleteConfirm(String id, int position) {
        Intrinsics.checkNotNullParameter(id, "id");
        // The cancel button gets NoOpCancelListener, and the confirm button submits (id, position)
        // through InvalidDeleteClickListener. The only caller shown passes 0.
        DialogBuilder.with(this.context).setTitle(TextStyles.createSubtitleStyle().setText("确认删除此商品?")).addButton(TextStyles.createDarkTextStyle().setText("取消").setOnClickListener(NoOpCancelListener.INSTANCE)).addButton(TextStyles.createRedPriceStyle().setText("确定").setOnClickListener(new InvalidDeleteClickListener(id, position))).show();
    }

    /**
     * Stateless handler that does nothing; one shared instance serves every dialog.
     */
    final static class NoOpCancelListener implements DialogInterface.OnClickListener {
        public static final NoOpCancelListener INSTANCE = new NoOpCancelListener();

        NoOpCancelListener() {
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Reused across entries, so bind resets the swipe and replaces both listeners on each call.
     */
    public final class InvalidCartItemHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage;
        private TextView statusTv;
        private TextView titleTv;
        private BitmapDrawable defaultDrawable;
        private final Bitmap defaultBitmap;
        private Context context;
        private SwipeLayout swipeLayout;
        private View deleteView;

        public final SwipeLayout getSwipeLayout() {
            return this.swipeLayout;
        }

        public InvalidCartItemHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            Context viewContext = view.getContext();
            Intrinsics.checkNotNullExpressionValue(viewContext, "view.context");
            context = viewContext;
            // The default picture is decoded per holder and used as both the placeholder and the
            // error image.
            defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_default_picture);
            defaultDrawable = new BitmapDrawable(defaultBitmap);
            // Each lookup is null-checked, so a layout lacking one of these ids fails when the
            // holder is created.
            View findViewById = view.findViewById(R.id.noeffec_cart_item_img);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.noeffec_cart_item_img)");
            itemImage = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.noeffec_cart_status_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.noeffec_cart_status_tv)");
            statusTv = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.noeffec_cart_item_title);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.noeffec_cart_item_title)");
            titleTv = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.swipe);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.swipe)");
            swipeLayout = (SwipeLayout) findViewById4;
            View findViewById5 = view.findViewById(R.id.delete);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.delete)");
            deleteView = findViewById5;
        }

        public final void bind(final CartData.NonEffectiveGoods goods) {
            this.titleTv.setText(goods != null ? goods.name : null);
            // The status view opens similar goods for this entry; a null entry still gets a
            // listener, which then routes with a null id.
            this.statusTv.setOnClickListener(new SimilarGoodsClickListener(goods));
            View itemView2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
            ((RequestBuilder) ((RequestBuilder) Glide.with(itemView2.getContext()).asDrawable().load(goods != null ? goods.imgUrl : null).placeholder((Drawable) this.defaultDrawable))
                    .error((Drawable) this.defaultDrawable)).into(this.itemImage);
            // Closes the swipe layout so a holder recycled while swiped open starts closed.
            this.swipeLayout.reset();
            this.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    InvalidCartItemHolder.this.getSwipeLayout().animateReset();
                    CartData.NonEffectiveGoods goods1 = goods;
                    String id = null;
                    // Only an entry with a non-empty unique id can be deleted. For a null entry, a
                    // null id or an empty id, the tap just closes the swipe. Because of this
                    // check, the null test below does not throw.
                    if (!TextUtils.isEmpty(goods1 != null ? goods1.uniqueId : null)) {
                        InvalidCartItemAdapter adapter = InvalidCartItemAdapter.this;
                        CartData.NonEffectiveGoods goods2 = goods;
                        if (goods2 != null) {
                            id = goods2.uniqueId;
                        }
                        if (id == null) {
                            Intrinsics.throwNpe();
                        }
                        // 0 is the value submitted when the dialog is confirmed.
                        adapter.showDeleteConfirm(id, 0);
                    }
                }
            });
        }

    }


}
