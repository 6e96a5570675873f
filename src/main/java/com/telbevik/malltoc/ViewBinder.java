package com.telbevik.malltoc;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Applies a section's LayoutStyle from the home page data to the view that shows the section.
 */
public final class ViewBinder {

    private ViewBinder() {
    }

    /**
     * Applies margins, padding and background. Margin and padding values are dp; the style has
     * one horizontal value each (ms, ps), used for both start and end. The top and bottom
     * values are set even when 0, so a recycled view does not keep another section's spacing.
     */
    public static void bind(View view, LayoutStyle style) {
        float density = view.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet in a parent has no layout params; only its padding and background are set.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            int side = Math.round(style.getMarginStart() * density);
            margins.topMargin = Math.round(style.getMarginTop() * density);
            margins.setMarginStart(side);
            margins.setMarginEnd(side);
            view.setLayoutParams(margins);
        }
        int paddingSide = Math.round(style.getPaddingStart() * density);
        view.setPaddingRelative(paddingSide, Math.round(style.getPaddingTop() * density),
                paddingSide, Math.round(style.getPaddingBottom() * density));
        applyStyle(view, style);
    }

    /**
     * Same as bind.
     */
    public static void bindStyle(View view, LayoutStyle style) {
        bind(view, style);
    }

    /**
     * Applies only the background: a top-to-bottom gradient from bgColorStart to bgColorEnd (one
     * color alone fills the view), then bgImg once it has loaded. With neither colors nor image
     * the view keeps its background. Colors use Color.parseColor, which throws for other strings.
     */
    public static void applyStyle(View view, LayoutStyle style) {
        String start = style.getBgColorStart();
        String end = style.getBgColorEnd();
        if (!TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)) {
            int startColor = Color.parseColor(TextUtils.isEmpty(start) ? end : start);
            int endColor = Color.parseColor(TextUtils.isEmpty(end) ? start : end);
            view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{startColor, endColor}));
        }
        // Cancels an image still loading for an earlier style of this view.
        Glide.with(view).clear(view);
        if (!TextUtils.isEmpty(style.getBgImg())) {
            Glide.with(view).load(style.getBgImg()).into(new CustomViewTarget<View, Drawable>(view) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    this.view.setBackground(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // The colors, or the earlier background, stay.
                }

                @Override
                protected void onResourceCleared(Drawable placeholder) {
                }
            });
        }
    }
}
