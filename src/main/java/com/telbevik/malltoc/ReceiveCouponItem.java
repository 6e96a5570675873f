/*
 * Shows one coupon as a list row and lets the user receive it. bindViewHolder fills the recycled
 * CouponHolder from the coupon's face value, threshold, validity and status, choosing images,
 * texts and colors per status. The click sends a receive request through couponService off the
 * main thread. The reply's status is written back onto the shared Coupon object, the adapter is
 * told to rebind, and the optional CouponUpdateListener is notified, so the new status drives the
 * next bind.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Coupon row whose images, texts and colors follow coupon status 0 to 4. Only statuses 1 and 4 get
 * a receive click.
 */
public class ReceiveCouponItem extends BaseBindingItem<ReceiveCouponItem.CouponHolder> {

    /**
     * Looked up once per item when it is constructed; every tap on this row sends its request
     * through it.
     */
    private CartApi couponService = ServiceLocator.get(NetManagerApi.class).getService(CartApi.class);
    /**
     * This Coupon object is shared with whoever built the item; a receive reply changes its status
     * in place, so anyone holding the same object sees the new status.
     */
    private Coupon coupon;
    private CouponUpdateListener listener;

    public ReceiveCouponItem(Coupon couponData) {
        coupon = couponData;
    }

    public ReceiveCouponItem(Coupon couponData, CouponUpdateListener listener) {
        coupon = couponData;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReceiveCouponItem)) {
            return false;
        }
        // Compares the coupon by identity, not content.
        return ((ReceiveCouponItem) obj).coupon == coupon;
    }

    @Override
    public int hashCode() {
        // Uses the coupon's own hash; equal items share one coupon object, so they also share this
        // value.
        return coupon.hashCode();
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, CouponHolder holder, int position, List payloads) {

        Context context = holder.itemView.getContext();
        // 根据status，构建item显示
        holder.faceValueText.setText(coupon.getFaceValue());
        holder.thresholdText.setText(coupon.getThresholdDesc());
        holder.validTimeText.setText(coupon.getValidTimeDesc());
        // Rows are recycled, so a click left by an earlier binding is cleared first.
        holder.actionText.setOnClickListener(null);
        // Restores the layout's original colors captured in CouponHolder, undoing the color_CCCCCC
        // that status 3 sets on these two texts when this view last showed such a coupon.
        holder.thresholdText.setTextColor(holder.thresholdColors);
        holder.validTimeText.setTextColor(holder.validTimeColors);

        // Any status outside 0 to 4 shows no status image and an empty action text.
        switch (coupon.getStatus()) {
            // 返券
            case 0:
                holder.statusImage.setImageResource(R.mipmap.img_coupon_return);
                holder.actionText.setText("返券");
                // Statuses 0, 2 and 3 color the action text color_CCCCCC; the two clickable
                // statuses use color_FF5555.
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.goodPriceTagText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                break;
            // 立即领取
            case 1:
                // Clears any image a previous binding of this recycled view left; statuses 0 and 2
                // are the only ones that set one.
                holder.statusImage.setImageBitmap(null);
                holder.actionText.setText("立即领取");
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.goodPriceTagText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                // Receiving is offered only here and for status 4.
                bindReceiveClick(holder.actionText, adapter);
                break;
            // 已领取
            case 2:
                holder.statusImage.setImageResource(R.mipmap.img_coupon_received);
                holder.actionText.setText("已领取");
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.goodPriceTagText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                break;
            // 已抢光
            case 3:
                holder.statusImage.setImageBitmap(null);
                holder.actionText.setText("已抢光");
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.goodPriceTagText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                // Status 3 alone recolors the threshold and validity texts; the reset near the top
                // of the method undoes this when the view is next bound with another status.
                holder.thresholdText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.validTimeText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                break;
            // 再次领取
            case 4:
                holder.statusImage.setImageBitmap(null);
                holder.actionText.setText("再次领取");
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.goodPriceTagText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                // Same click as status 1, so a coupon offered again is requested with the same
                // action id.
                bindReceiveClick(holder.actionText, adapter);
                break;
            default:
                holder.statusImage.setImageBitmap(null);
                holder.actionText.setText("");
        }
    }

    /**
     * Sends a receive request with the coupon's action id. The reply is handled on the main-thread
     * scheduler, where the button and adapter are touched.
     */
    private void bindReceiveClick(View button, ItemAdapter adapter) {
        // The listener captures button, adapter and this item's coupon; each tap sends its own
        // request.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(final View view) {
                // The analytics event goes out on every tap, before the request and whatever its
                // outcome.
                Analytics.view(view).setTag("优惠卷点击立刻领取")
                    .send();
                // ResponseUnwrapper with showError true passes on the CouponReceived only when ret
                // is 1 and data is present; a null data or any other ret reaches the error
                // consumer as an exception. The request runs on the io scheduler.
                couponService.receiveCoupon(new CouponReceivedParam(coupon.getActionId()))
                        .flatMap(ResponseUnwrapper.createTransformer(true))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CouponReceived>() {
                            @Override
                            public void accept(CouponReceived receiveCouponResponse) throws Exception {
                                onReceiveResponse(receiveCouponResponse);
                            }

                            public void onReceiveResponse(final CouponReceived response) {
                                // The server's message is shown for every reply, including one
                                // with status 0.
                                ToastUtils.show(view.getContext(), response.getMsg(), true);
                                // 更新状态
                                int status = response.getStatus();
                                // A reply status of 0 leaves the coupon and the button unchanged
                                // after the toast.
                                if (0 == status) {
                                    return;
                                } else {
                                    // Status 4 keeps the button clickable so the coupon can be
                                    // received again. Any other new status removes the click.
                                    if (status != 4) {
                                        button.setOnClickListener(null);
                                    }
                                    // The new status is written onto the coupon itself, and the
                                    // whole adapter rebinds so bindHolder redraws the row.
                                    coupon.setStatus(status);
                                    // Rebinds every row, not just this one. For example, a reply
                                    // status of 2 is stored on the coupon, and the rebind then
                                    // shows the status-2 image and attaches no click.
                                    adapter.notifyDataSetChanged();

                                    // The listener is optional; the one-argument constructor
                                    // leaves it null.
                                    if (listener != null) {
                                        listener.onCouponUpdated(coupon);
                                    }
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onReceiveError(throwable);
                            }

                            // Only a failure caused by BusyException shows a toast; every other
                            // failure is silent here.
                            public void onReceiveError(final Throwable e) {
                                //出现繁忙现象，则显示系统繁忙
                                if (ErrorUtil.isCausedBy(e, BusyException.class)) {
                                    ToastUtils.show(view.getContext(), "系统繁忙，请稍后再领取", true);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public CouponHolder createViewHolder(View view, ItemAdapter adapter) {
        return new CouponHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_coupon_list;
    }

    /**
     * Finds each view once per inflated row and keeps the layout's own threshold and validity text
     * colors so each bind can restore them.
     */
    static class CouponHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        TextView faceValueText;
        TextView thresholdText;
        TextView validTimeText;
        TextView actionText;
        ImageView statusImage;
        TextView goodPriceTagText;
        ColorStateList thresholdColors;
        ColorStateList validTimeColors;

        CouponHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl);
            faceValueText = itemView.findViewById(R.id.tvFaceValue);
            thresholdText = itemView.findViewById(R.id.tvThresholdDesc);
            validTimeText = itemView.findViewById(R.id.tvValidTimeDesc);
            actionText = itemView.findViewById(R.id.tvAction);
            statusImage = itemView.findViewById(R.id.ivStatus);
            goodPriceTagText = itemView.findViewById(R.id.tvGoodPriceTag);
            // Read before any bind changes them, so these hold the colors defined in
            // item_view_coupon_list.
            thresholdColors = thresholdText.getTextColors();
            validTimeColors = validTimeText.getTextColors();
        }
    }

    /**
     * Called after a receive reply with a non-zero status has been stored on the coupon.
     */
    public interface CouponUpdateListener {
        /**
         * Receives the same Coupon object whose status was just changed, after
         * notifyDataSetChanged has been called.
         */
        void onCouponUpdated(Coupon coupon);
    }
}
