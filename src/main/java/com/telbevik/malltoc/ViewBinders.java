/*
 * Static binding helpers that rebuild a ViewGroup's children from lists. bindImages adds up to
 * four fixed-size thumbnails loaded with Glide; bindTags adds one text button per action button,
 * styled from its colour strings or a grey default, each wired to the listener at the same index.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.List;

public class ViewBinders {
    public static void bindImages(ViewGroup parent, List<String> images) {
        Context context = parent.getContext();
        // Existing children are removed first, so binding again replaces the views instead of
        // appending to them.
        parent.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            // Only the first four images are shown: with six URLs, indexes 0 to 3 are added and
            // the rest are skipped.
            if (i >= 4) break;
            String image = images.get(i);
            ImageView child = new ImageView(context);
            child.setLayoutParams(new ViewGroup.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.mc54dp),
                    context.getResources().getDimensionPixelSize(R.dimen.mc54dp)
            ));
            // The same default drawable shows while loading and when loading fails.
            Glide.with(parent)
                    .load(image)
                    .placeholder(R.drawable.mcjsbridge_ui_icon_default)
                    .error(R.drawable.mcjsbridge_ui_icon_default)
                    .into(child);
            parent.addView(child);
        }
    }

    public static void bindTags(ViewGroup viewGroup, List<OrderInfo.OrderComponents.ActionButton> actionButtonList,
                                List<View.OnClickListener> listeners) {
        Context context = viewGroup.getContext();
        viewGroup.removeAllViews();

        for (int i = 0; i < actionButtonList.size(); i++) {
            OrderInfo.OrderComponents.ActionButton button = actionButtonList.get(i);
            TextView child = new TextView(context);
            child.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            // Custom styling needs all three colour strings; if any one is empty, the grey rounded
            // background and default text colour are used instead.
            if (TextUtils.isEmpty(button.getBackgroundColor()) ||
                    TextUtils.isEmpty(button.getBorderColor()) ||
                    TextUtils.isEmpty(button.getFontColor())) {
                child.setBackgroundResource(R.drawable.bg_selector_gray_stroke_round);
                child.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(
                        context.getResources().getDimension(R.dimen.mc15dp));
                drawable.setStroke(DimenUtil.dpToPx(.5f),
                        Color.parseColor(button.getBorderColor().trim()));
                drawable.setColor(Color.parseColor(button.getBackgroundColor().trim()));
                child.setBackground(drawable);
                child.setTextColor(Color.parseColor(button.getFontColor().trim()));
            }
            int px16 = context.getResources().getDimensionPixelSize(R.dimen.mc16dp);
            int px6 = context.getResources().getDimensionPixelSize(R.dimen.mc6dp);
            child.setPadding(px16, px6, px16, px6);
            child.setText(button.getText());
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (float) context.getResources().getDimensionPixelSize(R.dimen.text_size_13sp));
            // listeners is indexed by button position, so it needs at least as many entries as
            // actionButtonList or get throws IndexOutOfBoundsException.
            child.setOnClickListener(listeners.get(i));
            viewGroup.addView(child);
        }
    }
}
