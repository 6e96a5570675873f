/*
 * Holds the text, size, colour, style, gravity and background settings for a TextView and writes
 * them onto one in apply. The self-referencing type parameter lets each setter return the subclass
 * type, so chained calls on a subclass keep access to its own methods. Empty text hides the view
 * instead of styling it.
 */
package com.telbevik.malltoc;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 配置TextView的文本，文本大小，文本颜色，背景等
 *
 */
@SuppressWarnings("unchecked")
public class TextBuilder<Item extends TextBuilder<Item>> {

    /**
     * 控件id
     */
    int viewId = 0;
    /**
     * 文本内容
     */
    CharSequence text;
    /**
     * 是否是HTML代码
     */
    boolean html;
    /**
     * 文本标记(string tag)
     */
    int textTag;
    /**
     * 文本大小
     */
    int textSize;
    /**
     * 文本大小单位unit value
     */
    int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    /**
     * 文本颜色
     */
    int textColor;
    /**
     * 字体样式，255表示使用默认样式0
     */
    int typefaceStyle = 255;
    /**
     * 居中
     */
    int gravity = Gravity.CENTER;
    /**
     * 背景颜色
     */
    int backgroundColor = Color.TRANSPARENT;

    public Item setText(CharSequence text) {
        this.text = text;
        // The unchecked cast holds only when Item is the concrete subclass itself.
        return (Item) this;
    }

    public Item setHtml(boolean html) {
        this.html = html;
        return (Item) this;
    }

    public Item setTextTag(int textTag) {
        this.textTag = textTag;
        return (Item) this;
    }

    public Item setTextSize(int textSize) {
        this.textSize = textSize;
        return (Item) this;
    }

    public Item setTextSizeUnit(int textSizeUnit) {
        this.textSizeUnit = textSizeUnit;
        return (Item) this;
    }

    public Item setTypefaceStyle(int typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
        return (Item) this;
    }

    public void apply(TextView textView) {
        // The id is set before the empty check, so even a hidden view gets viewId, which starts at
        // 0 and has no setter here.
        textView.setId(viewId);
        //若文本内容为空，就把TextView隐藏，否则就显示TextView
        if (TextUtils.isEmpty(text)) {
            // Returns without touching text, colour, size, typeface, gravity or background, so any
            // style applied earlier stays on a reused view.
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            //若文本内容是HTML代码就将其转化后显示
            if (html) {
                textView.setText(Html.fromHtml(text.toString()));
            } else {
                textView.setText(text);
            }
            textView.setTextColor(textColor);
            // The size is read in textSizeUnit, scaled pixels unless changed, so a textSize of 14
            // means 14sp.
            textView.setTextSize(textSizeUnit, textSize);
            // 255 marks that no style was chosen and is mapped to Typeface.NORMAL. Any other value is
            // passed through unchanged.
            textView.setTypeface(Typeface.defaultFromStyle(typefaceStyle == 255 ? Typeface.NORMAL : typefaceStyle));
            textView.setGravity(gravity);
            applyBackground(textView);
        }
    }

    /**
     * Package-private and non-final, so a subclass in this package can override how the background
     * is set.
     */
    void applyBackground(TextView textView) {
        textView.setBackgroundColor(backgroundColor);
    }

}
