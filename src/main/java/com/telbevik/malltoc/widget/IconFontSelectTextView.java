/*
 * Text view that shows one of two strings from its styled attributes: index 0 when not selected,
 * index 1 when selected. It swaps between them whenever setSelected is called.
 */
package com.telbevik.malltoc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import com.telbevik.malltoc.ViewIds;

@SuppressLint("AppCompatCustomView")
public class IconFontSelectTextView extends AppCompatTextView {
    private String normalText;
    private String selectedText;


    public IconFontSelectTextView(Context context) {
        this(context, null);
    }

    public IconFontSelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontSelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleable.IconFontSelectTextView);
        normalText = a.getString(0);
        selectedText = a.getString(1);

        // The initial text follows the selection state at construction time.
        if (isSelected()) {
            setText(selectedText);
        } else {
            setText(normalText);
        }
        a.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The text is set again on every call, even when the state is unchanged.
        if (selected) {
            setText(selectedText);
        } else {
            setText(normalText);
        }
    }
}
