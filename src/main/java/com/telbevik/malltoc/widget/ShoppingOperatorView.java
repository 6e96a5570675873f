/*
 * Quantity stepper for a cart item. It inflates its layout into itself, wires clicks on viewMinus
 * and viewPlus, and keeps the current count in num. Each click changes num and passes the new
 * value to the ShoppingOperatorCallback: minus through onItemClick, plus through onItemLongClick.
 * num is not written to numTv here, and setNum only stores the value, so the caller keeps the
 * number display in step.
 */
package com.telbevik.malltoc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ShoppingOperatorCallback;
import kotlin.jvm.internal.Intrinsics;

/**
 * 购物车加减号
 */
public final class ShoppingOperatorView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Current count; the minus click never takes it below 0, and plus has no upper bound.
     */
    private int num;

    private TextView reduceTv;

    private TextView addTv;

    private TextView numTv;

    private View viewMinus;

    private View viewPlus;

    private ShoppingOperatorCallback shoppingCallback;


    public final TextView getReduceTv() {
        return this.reduceTv;
    }

    public final void setReduceTv(TextView reduceTv) {
        this.reduceTv = reduceTv;
    }

    public final TextView getAddTv() {
        return this.addTv;
    }

    public final void setAddTv(TextView addTv) {
        this.addTv = addTv;
    }

    public final TextView getNumTv() {
        return this.numTv;
    }

    public final void setNumTv(TextView numTv) {
        this.numTv = numTv;
    }

    public final View getViewMinus() {
        return this.viewMinus;
    }

    public final void setViewMinus(View viewMinus) {
        this.viewMinus = viewMinus;
    }

    public final View getViewPlus() {
        return this.viewPlus;
    }

    public final void setViewPlus(View viewPlus) {
        this.viewPlus = viewPlus;
    }

    public final int getNum() {
        return this.num;
    }

    public final void setNum(int num) {
        this.num = num;
    }

    public final ShoppingOperatorCallback getShoppingCallback() {
        return this.shoppingCallback;
    }

    public final void setShoppingCallback(ShoppingOperatorCallback shoppingCallback) {
        this.shoppingCallback = shoppingCallback;
    }

    public ShoppingOperatorView(Context context) {
        this(context, null);
    }

    public ShoppingOperatorView(Context context,
                                AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingOperatorView(Context context,
                                AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout's views directly to this
     * ConstraintLayout. The lookups may return null, so listeners are attached only to the views
     * that were found.
     */
    public final void initView(Context context){
        Intrinsics.checkNotNullParameter(context, "context");
        View view = LayoutInflater.from(context).inflate(R.layout.shop_cart_add_mius_view, (ViewGroup)
                this);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(cont…cart_add_mius_view, this)");
        this.reduceTv = (TextView) view.findViewById(R.id.shopping_decrease_tv);
        this.addTv = (TextView) view.findViewById(R.id.shopping_add_tv);
        this.numTv = (TextView) view.findViewById(R.id.shopping_num_tv);
        this.viewMinus = view.findViewById(R.id.viewMinus);
        this.viewPlus = view.findViewById(R.id.viewPlus);
        View target = this.viewMinus;
        if (target != null) {
            target.setOnClickListener(this);
        }

        target = this.viewPlus;
        if (target != null) {
            target.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Clicks are routed by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.viewMinus:
                this.onMinusClick(v);
                break;
            case R.id.viewPlus:
                this.onPlusClick(v);
            default:
        }

    }

    public final void onMinusClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Decrement, then floor at 0: from 0 the count goes to -1 and back to 0, and the callback
        // still fires with 0.
        this.num--;
        if (this.num < 0) {
            this.num = 0;
        }

        ShoppingOperatorCallback callback = this.shoppingCallback;
        if (callback != null) {
            callback.onItemClick(v, this.num);
        }

    }

    public final void onPlusClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // The callback gets the count after the increment: 2 becomes 3, and 3 is reported.
        ++this.num;
        ShoppingOperatorCallback callback = this.shoppingCallback;
        if (callback != null) {
            callback.onItemLongClick(v, this.num);
        }

    }

    /**
     * Only addTv changes here: its enabled state plus full or half opacity. The plus click
     * listener sits on viewPlus, whose state is not touched.
     */
    public final void setAddEnabled(boolean enabled) {
        TextView addText = this.addTv;
        if (addText != null) {
            addText.setEnabled(enabled);
        }

        if (enabled) {
            addText = this.addTv;
            if (addText != null) {
                addText.setAlpha(1.0F);
            }
        } else {
            addText = this.addTv;
            if (addText != null) {
                addText.setAlpha(0.5F);
            }
        }

    }
}
