/*
 * Wraps one content view declared in XML and swaps it with an ExceptionView overlay for error,
 * empty and off-shelf states. onFinishInflate takes the single child as the content, builds the
 * ExceptionView in code and adds it on top, starting with the content shown. Each show method
 * hands one of four ExceptionViewConfig fields to applyConfig. applyConfig pushes the icon, title,
 * subtitle, button text and listener into the overlay and then swaps visibility; showContent swaps
 * back. Three of the configs can be replaced through setters; the off-shelf one cannot. Every show
 * method needs onFinishInflate to have run.
 */
package com.telbevik.malltoc.component.excep;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telbevik.malltoc.ExceptionViewConfig;
import com.telbevik.malltoc.PresenterContract;
import com.telbevik.malltoc.R;

public class Mall2cExceptionViewGroup extends FrameLayout implements PresenterContract.StateView {

    private View contentView;
    private ExceptionView exceptionView;

    /**
     * In the default configs, a null title hides the main text, and a null button text, as in the
     * empty and off-shelf states, hides the button. The retry button has a null listener, so
     * tapping it does nothing until a config with a listener is set.
     */
    private ExceptionViewConfig netErrorStatus = new ExceptionViewConfig.ExceptionViewConfigBuilder()
            .setIconRes(R.mipmap.img_default_error)
            .setTitle(null)
            .setSubtitle("获取数据失败，请重试")
            .setButton("点击重试",null)
            .build();

    private ExceptionViewConfig apiErrorStatus = new ExceptionViewConfig.ExceptionViewConfigBuilder()
            .setIconRes(R.mipmap.img_default_error)
            .setTitle(null)
            .setSubtitle("获取数据失败，请重试")
            .setButton("点击重试", null)
            .build();

    private ExceptionViewConfig emptyStatus = new ExceptionViewConfig.ExceptionViewConfigBuilder()
            .setIconRes(R.mipmap.img_default_empty)
            .setTitle(null)
            .setSubtitle("数据为空")
            .setButton(null,null)
            .build();

    private ExceptionViewConfig offShelfStatus = new ExceptionViewConfig.ExceptionViewConfigBuilder()
            .setIconRes(R.mipmap.img_default_empty)
            .setTitle(null)
            .setSubtitle("该菜谱已下架")
            .setButton(null,null)
            .build();
    public Mall2cExceptionViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Mall2cExceptionViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public Mall2cExceptionViewGroup(Context context) {
        this(context, null);
    }

    public Mall2cExceptionViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Zero children or more than one both throw, so exactly one content child is required.
        if (getChildCount() != 1) {
            throw new IllegalArgumentException("请给一个内容View");
        }
        contentView = getChildAt(0);
        // Built in code, the ExceptionView gets no inflate callback of its own, so onFinishInflate
        // is called by hand to create its children. With no attributes, every text is empty and no
        // image is set.
        exceptionView = new ExceptionView(getContext());
        exceptionView.onFinishInflate();
        // Added after the content, so in this FrameLayout it is drawn over it.
        addView(exceptionView);
        contentView.setVisibility(VISIBLE);
        exceptionView.setVisibility(INVISIBLE);
    }

    public void setNetErrorStatus(ExceptionViewConfig netErrorStatus) {
        this.netErrorStatus = netErrorStatus;
    }

    public ExceptionViewConfig getNetErrorStatus() {
        return netErrorStatus;
    }

    public ExceptionViewConfig getApiErrorStatus() {
        return apiErrorStatus;
    }

    public void setApiErrorStatus(ExceptionViewConfig apiErrorStatus) {
        this.apiErrorStatus = apiErrorStatus;
    }

    public void setEmptyStatus(ExceptionViewConfig emptyStatus) {
        this.emptyStatus = emptyStatus;
    }

    public ExceptionViewConfig getEmptyStatus() {
        return emptyStatus;
    }


    @Override
    public void showContent() {
        contentView.setVisibility(VISIBLE);
        exceptionView.setVisibility(INVISIBLE);
    }

    @Override
    public void showNetError() {
        applyConfig(netErrorStatus);
    }

    @Override
    public void showApiError() {
        applyConfig(apiErrorStatus);
    }

    @Override
    public void showEmpty() {
        applyConfig(emptyStatus);
    }

    public void showOffShelf() {
        applyConfig(offShelfStatus);
    }

    public void applyConfig(ExceptionViewConfig exceptionViewConfig) {
        exceptionView.setImageResId(exceptionViewConfig.iconRes);
        exceptionView.setMainText(exceptionViewConfig.title);
        exceptionView.setSecondText(exceptionViewConfig.subtitle);
        exceptionView.setButtonText(exceptionViewConfig.buttonText);
        exceptionView.setBtnClick(exceptionViewConfig.buttonListener);
        // INVISIBLE rather than GONE keeps the content's size in the layout while the overlay is
        // shown.
        contentView.setVisibility(INVISIBLE);
        exceptionView.setVisibility(VISIBLE);
    }


    private void initView(Context context) {

    }
}
