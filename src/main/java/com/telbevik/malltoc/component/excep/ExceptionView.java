/*
 * Shows an error or empty state as an optional image, main text, second text and button. The
 * constructors read those four values from XML attributes into fields. onFinishInflate then
 * inflates the child layout, fills and shows only the parts that were given, and attaches it. The
 * setters, setBtnClick and hideAll act on those child views afterwards, so they depend on
 * onFinishInflate having run first. Each text setter returns this so calls can be chained.
 */
package com.telbevik.malltoc.component.excep;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ViewIds;

/**
 * 异常View
 *
 * 包含图标、主要文字、次要文字与按钮
 */

public class ExceptionView extends LinearLayout{
    private TextView mainTextView;
    private TextView secondTextView;
    private TextView buttonView;
    private ImageView imageView;

    private int imageResId;
    private String mainText;
    private String secondText;
    private String buttonText;

    public ExceptionView(Context context) {
        this(context, null);
    }

    public ExceptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Values are read by index into the styleable array: 2 is the main text, 3 the second
        // text, 0 the button text and 1 the image. With no image attribute, or with null attrs as
        // when the view is built in code, imageResId is -1, the "no image" marker tested in
        // onFinishInflate.
        final TypedArray array = context.obtainStyledAttributes(attrs, ViewIds.Styleable.ExceptionView);
        mainText = array.getString(2);
        secondText = array.getString(3);
        buttonText = array.getString(0);
        imageResId= array.getResourceId(1, -1);
        array.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without attaching, so every child can be found and filled before the single
        // addView at the end.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_exception_view, this, false);
        mainTextView = view.findViewById(R.id.exception_main_tv);
        secondTextView = view.findViewById(R.id.exception_second_tv);
        buttonView = view.findViewById(R.id.exception_btn);
        imageView = view.findViewById(R.id.exception_img);

        // A null or empty value leaves the child with whatever visibility the layout gives it;
        // only non-empty values are made visible here.
        if (!TextUtils.isEmpty(mainText)) {
            mainTextView.setVisibility(View.VISIBLE);
            mainTextView.setText(mainText);
        }
        if (!TextUtils.isEmpty(secondText)) {
            secondTextView.setVisibility(View.VISIBLE);
            secondTextView.setText(secondText);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(buttonText);
        }
        if (imageResId != -1) {
            imageView.setImageResource(imageResId);
        }
        addView(view);
    }

    /**
     * Null or empty text hides the main text with GONE, so it takes no space. Calling this before
     * onFinishInflate throws a NullPointerException, because mainTextView is still null.
     */
    public ExceptionView setMainText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mainTextView.setVisibility(VISIBLE);
            mainTextView.setText(text);
        } else {
            mainTextView.setVisibility(GONE);
        }
        return this;
    }

    public ExceptionView setSecondText(String text) {
        if (!TextUtils.isEmpty(text)) {
            secondTextView.setVisibility(VISIBLE);
            secondTextView.setText(text);
        } else {
            secondTextView.setVisibility(GONE);
        }
        return this;
    }

    public ExceptionView setButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            buttonView.setVisibility(VISIBLE);
            buttonView.setText(text);
        }else {
            buttonView.setVisibility(GONE);
        }
        return this;
    }

    public ExceptionView setImageResId(int resId) {
        imageView.setImageResource(resId);
        return this;
    }

    /**
     * The null check makes a call before inflation do nothing instead of failing; the listener is
     * not kept for later. A null listener clears any earlier one.
     */
    public void setBtnClick(View.OnClickListener onClickListener) {
        if (buttonView!=null) {
            buttonView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Hides the three texts with GONE but leaves the image as it is.
     */
    public void hideAll(){
        buttonView.setVisibility(GONE);
        secondTextView.setVisibility(GONE);
        mainTextView.setVisibility(GONE);
    }
}
