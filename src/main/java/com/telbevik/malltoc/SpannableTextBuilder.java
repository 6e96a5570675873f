/*
 * Turns promotion tag texts into colored spannable text, either one tag or a list joined in order.
 * Each tag gets a foreground color span over its whole text, from its own color string when
 * Color.parseColor accepts it, otherwise from the caller's default color.
 */
package com.telbevik.malltoc;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;

public class SpannableTextBuilder {

    public static SpannableStringBuilder buildSpannableList(List<PromotionInfo.TagText> texts, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null or empty list yields an empty builder.
        if (texts == null || texts.size() <= 0) {
            return builder;
        }
        for (int i = 0; i < texts.size(); i++) {
            PromotionInfo.TagText text = texts.get(i);
            SpannableStringBuilder builder1 = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(text.getText())) {
                SpannableString spannableString = new SpannableString(text.getText());
                // A blank color string skips parsing and uses the default color; an unparsable one
                // makes Color.parseColor throw, which is caught and falls back to the same
                // default.
                if (!TextUtils.isEmpty(text.getColor().trim())) {
                    try {

                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(text.getColor()));
                        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Only the second tag is padded with a space on each side, so tags A, B and C join
                // as A B C; an empty tag adds nothing, not even those spaces.
                if (i == 1) {
                    builder1.append(" ").append(spannableString).append(" ");
                } else {
                    builder1.append(spannableString);
                }
            }
            builder.append(builder1);
        }
        return builder;
    }

    public static SpannableStringBuilder buildSpannable(PromotionInfo.TagText text, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null tag, like a tag with empty text, yields an empty builder.
        if (text == null) {
            return builder;
        }
        if (!TextUtils.isEmpty(text.getText())) {
            SpannableString spannableString = new SpannableString(text.getText());
            if (!TextUtils.isEmpty(text.getColor().trim())) {
                try {
                    // Same color rule as the list variant: the tag's own color if it parses, the
                    // default otherwise.
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(text.getColor()));
                    spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(spannableString);
        }
        return builder;
    }

}
