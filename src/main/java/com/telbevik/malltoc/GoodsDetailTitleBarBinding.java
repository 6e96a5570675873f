package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the goods page's title bar (goods_detail_title_bar): the bar, its background
 * and title that fade in as the list scrolls, and the back and share buttons.
 */
public abstract class GoodsDetailTitleBarBinding extends ViewDataBinding {
    public final ConstraintLayout titleLayout;
    public final View titleBackground;
    public final TextView titleText;
    public final ImageView backButton;
    public final ImageView shareButton;

    protected GoodsDetailTitleBarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout titleLayout, View titleBackground, TextView titleText, ImageView backButton,
        ImageView shareButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLayout = titleLayout;
        this.titleBackground = titleBackground;
        this.titleText = titleText;
        this.backButton = backButton;
        this.shareButton = shareButton;
    }
}
