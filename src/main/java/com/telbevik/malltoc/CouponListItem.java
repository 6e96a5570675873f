/*
 * Renders one coupon as a list row whose icon, colors, action label and tap behaviour are chosen
 * by the coupon's status code. Tapping a takeable coupon posts a take request, writes the returned
 * status back into the shared Coupon, refreshes the adapter and notifies an optional listener.
 * Tapping a usable coupon asks for a link and navigates to it. Network work is subscribed on the
 * IO scheduler and results are handled on the main thread, where views may be touched, and the
 * loading LiveData is raised before the use request and lowered when it ends either way.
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

import org.jetbrains.annotations.NotNull;

import java.util.List;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;

/**
 * 优惠券列表item
 *
 */
public class CouponListItem extends BaseBindingItem<CouponListItem.CouponViewHolder> {
    /**
     * Each bind reads this same Coupon object and the take flow mutates it, so a status change
     * shows on the next bind of this row.
     */
    private Coupon coupon;

    private CouponApi couponApi;
    private PromotionApi couponUseApi;
    /**
     * Set true when a use request starts and false on its success or error; the take flow never
     * touches it.
     */
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Optional; when null, a successful take updates only the row.
     */
    private CouponUpdateListener updateListener;
    /**
     * Caller-given value, used only in the use-link request.
     */
    private String source;

    /**
     * Both services are looked up once per item, at construction, rather than on each click.
     */
    public CouponListItem(Coupon coupon, String source) {
        couponApi = ServiceLocator.get(NetManagerApi.class).getService(CouponApi.class);
        couponUseApi = ServiceLocator.get(NetManagerApi.class).getService(PromotionApi.class);
        this.coupon = coupon;
        this.source = source;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CouponListItem)) {
            return false;
        }
        // Rows are equal only when they wrap the very same Coupon instance; two distinct coupons
        // with equal content give unequal rows.
        return ((CouponListItem) obj).coupon == coupon;
    }

    @Override
    public int hashCode() {
        return coupon.hashCode();
    }

    @Override
    public void bindViewHolder(@NotNull ItemAdapter adapter, @NotNull CouponViewHolder holder, int position, @NotNull List payloads) {
        Context context = holder.itemView.getContext();
        holder.faceValueText.setText(coupon.getFaceValue());
        holder.thresholdText.setText(coupon.getThresholdDesc());
        holder.validTimeText.setText(coupon.getValidTimeDesc());
        // Threshold and valid-time text start from the layout colors captured in the holder,
        // because status 3 greys them and a recycled holder would otherwise keep the grey.
        holder.thresholdText.setTextColor(holder.thresholdColors);
        holder.validTimeText.setTextColor(holder.validTimeColors);
        // A recycled holder may still carry a click listener from its last coupon; clearing it
        // first means only statuses 1, 4 and 5, which bind their own, respond to taps.
        holder.actionText.setOnClickListener(null);
        // Status codes as handled here: 0 shows the return icon, 2 the received icon, 3 greys the
        // whole row, 1 and 4 offer taking the coupon and 5 offers using it; 0, 2 and 3 get no tap
        // action.
        switch (coupon.getStatus()) {
            case 0:
                holder.statusIcon.setImageResource(R.mipmap.img_coupon_return);
                holder.actionText.setText("返券");
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.goodsPriceTag.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                break;
            case 1:
                holder.statusIcon.setImageBitmap(null);
                holder.actionText.setText("立即领券");
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.goodsPriceTag.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                bindTakeCouponClick(holder.actionText, adapter);
                break;
            case 2:
                holder.actionText.setText("已领券");
                holder.statusIcon.setImageResource(R.mipmap.img_coupon_received);
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.goodsPriceTag.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                break;
            case 3:
                holder.statusIcon.setImageBitmap(null);
                holder.actionText.setText("已抢光");
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.goodsPriceTag.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.thresholdText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.validTimeText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                break;
            case 4:
                holder.statusIcon.setImageBitmap(null);
                holder.actionText.setText("再次领取");
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.goodsPriceTag.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                bindTakeCouponClick(holder.actionText, adapter);
                break;
            case 5:
                holder.statusIcon.setImageBitmap(null);
                holder.actionText.setText("去使用");
                holder.actionText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                holder.goodsPriceTag.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                bindUseCouponClick(holder.actionText, adapter);
                break;
            // Unknown statuses get no icon, an empty action label and no tap action.
            default:
                holder.statusIcon.setImageBitmap(null);
                holder.actionText.setText("");
                break;
        }
    }

    /**
     * The listener reads the coupon's ids at tap time, so the request carries the activity and
     * action ids current then.
     */
    private void bindTakeCouponClick(final View itemView, final ItemAdapter adapter) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(final View view) {
                // The request runs on the IO scheduler and the result is delivered on the main
                // thread, where the toast, listener change and adapter refresh happen.
                couponApi
                        .takeCoupon(new ActivityActionRequest(coupon.getActivityId(), coupon.getActionId()))
                        .flatMap(ResponseUnwrapper.createTransformer(true))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object result) {
                                handleResult((TakeCouponResult) result);
                            }

                            public void handleResult(TakeCouponResult result) {
                                // The server message is shown for every result, status 0 included.
                                ToastUtils.show(view.getContext(), result.getMsg(), true);
                                int status = result.getStatus();
                                // Status 0 leaves the coupon, the listener and the row unchanged,
                                // so the same button can be tapped again.
                                if (status == 0) {
                                    // 状态为0,不刷新UI
                                    return;
                                }

                                // A new status of 4 or 5 keeps this listener; any other, say 2,
                                // detaches it at once so further taps do nothing before the row is
                                // redrawn.
                                if (status != 4 && status != 5) {
                                    itemView.setOnClickListener(null);
                                }
                                // The status is written before the refresh so the redraw and the
                                // listener both see the new value.
                                coupon.setStatus(status);
                                adapter.refresh();
                                if (updateListener != null) {
                                    updateListener.onCouponUpdated(coupon);
                                }
                            }
                        }, new Consumer() {
                            @Override
                            public void accept(Object throwable) {
                                handleError((Throwable) throwable);
                            }

                            public void handleError(Throwable throwable) {
                                // Only failures caused by BusyException produce a toast; every
                                // other error is dropped with no feedback.
                                if (ErrorUtil.isCausedBy(throwable, BusyException.class)) {
                                    ToastUtils.show(view.getContext(), "系统繁忙，请稍后再领取", true);
                                }
                            }
                        });
            }
        });
    }

    private void bindUseCouponClick(View itemView, final ItemAdapter adapter) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(final View view) {
                // Raised before subscribing, so it stays true for the whole request; both the
                // success and the error path lower it.
                loading.postValue(true);
                // The coupon model id is sent as a string, together with the source given at
                // construction.
                couponUseApi
                        .goUseLink(new PromotionApi.GoUseLinkRequest(String.valueOf(coupon.getCouponModelId()), source))
                        .subscribeOn(Schedulers.io())
                        .flatMap(ResponseUnwrapper.createTransformer(false))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object linkResponse2) {
                                handleResult((LinkWrapper) linkResponse2);
                            }

                            public void handleResult(LinkWrapper linkResponse2) {
                                loading.postValue(false);
                                CartData.ActivityLink link = linkResponse2.getLink();
                                // A response without a link only ends the loading state and stays
                                // on the current screen.
                                if (link != null) {
                                    CmsRouter.navigate(view.getContext(), link.action, link.payload);
                                }
                            }
                        }, new Consumer() {
                            @Override
                            public void accept(Object throwable) {
                                handleError((Throwable) throwable);
                            }

                            public void handleError(Throwable throwable) {
                                loading.postValue(false);
                                // The fixed fallback text is used only when the throwable itself
                                // is null.
                                ToastUtils.showMessage(view.getContext(), throwable != null ? throwable.getMessage() : "不可以使用");
                            }
                        });
            }
        });
    }

    @NotNull
    @Override
    public CouponViewHolder createViewHolder(@NotNull View view, @NotNull ItemAdapter adapter) {
        return new CouponViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_coupon_list;
    }

    /**
     * Looks up each child view once per holder and keeps the threshold and valid-time text colors
     * as loaded from the layout, so every bind can restore them.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView faceValueText;
        TextView thresholdText;
        TextView validTimeText;
        TextView actionText;
        ImageView statusIcon;
        ConstraintLayout container;
        TextView goodsPriceTag;
        ColorStateList thresholdColors;
        ColorStateList validTimeColors;

        CouponViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl);
            faceValueText = itemView.findViewById(R.id.tvFaceValue);
            thresholdText = itemView.findViewById(R.id.tvThresholdDesc);
            validTimeText = itemView.findViewById(R.id.tvValidTimeDesc);
            actionText = itemView.findViewById(R.id.tvAction);
            statusIcon = itemView.findViewById(R.id.ivStatus);
            goodsPriceTag = itemView.findViewById(R.id.tvGoodPriceTag);
            thresholdColors = thresholdText.getTextColors();
            validTimeColors = validTimeText.getTextColors();
        }
    }

    /**
     * Called after a take result with a nonzero status, with the coupon already holding that
     * status.
     */
    public interface CouponUpdateListener {
        void onCouponUpdated(Coupon coupon);
    }
}
