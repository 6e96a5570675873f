/*
 * Shows a centred loading prompt whose text and text appearance can come from XML attributes. The
 * constructors read both attributes. onFinishInflate inflates the prompt layout, applies the
 * appearance, sets the text and adds it, after which setLoadingText can change the text.
 */
package com.telbevik.malltoc.component.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ViewIds;

/**
 * loading时候的View 包含了提示text
 */
public class LoadingView extends FrameLayout {
    private TextView promptView;
    private String loadingText;
    private int textAppearanceRes;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Index 0 is the loading text and index 1 the text appearance; -1 marks that no appearance
        // was given.
        final TypedArray array = context.obtainStyledAttributes(attrs, ViewIds.Styleable.LoadingView);
        loadingText = array.getString(0);
        textAppearanceRes = array.getResourceId(1, -1);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with no parent, so the layout root's own layout params are dropped.
        // WRAP_CONTENT params with centre gravity are passed to addView instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.load_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        promptView = (TextView) view.findViewById(R.id.promptTV);
        if (textAppearanceRes != -1) {
            promptView.setTextAppearance(getContext(), textAppearanceRes);
        }
        setLoadingText(loadingText);
        addView(view, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Null or empty text hides the prompt with GONE, yet the text is still set, so an empty value
     * also clears it. Needs onFinishInflate to have run so that promptView exists.
     */
    public void setLoadingText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            promptView.setVisibility(View.GONE);
        } else {
            promptView.setVisibility(View.VISIBLE);
        }
        promptView.setText(text);
    }
}
