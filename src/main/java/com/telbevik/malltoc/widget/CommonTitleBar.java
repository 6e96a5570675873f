/*
 * Builds a reusable title bar by inflating its layout into itself. Only when XML attributes are
 * given does it then apply height, background, left and right visibility, title text, size and
 * colour, and the right-side text. Afterwards each public setter stores its value in the matching
 * field and applies it to one child view. The getters expose child views so callers can attach
 * click handlers.
 */
package com.telbevik.malltoc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ViewIds;
import com.telbevik.malltoc.StatusBarHelper;
import androidx.core.content.ContextCompat;

/**
 * 自定义View示例
 */
public class CommonTitleBar extends RelativeLayout {

    /**
     * titleRoot
     */
    private View titleRoot;

    /**
     * 左边部分显示的内容
     */
    private TextView leftArrow;
    private View leftBackLayout;

    /**
     * 中间title部分
     */
    private View titleCenterView;
    private TextView titleText;

    /**
     * 右侧部分显示的内容
     */
    private TextView rightText;
    private TextView leftIcon;
    private TextView rightIcon;

    private float titleBarHeight, titleTextSize;

    private int titleColor, titleBarBg;

    /**
     * 左边部分是否显示图标并显示字段
     */
    private boolean leftShow;
    /**
     * 右边部分是否显示图标并显示字段
     */
    private boolean rightShow;
    private int rightTvColor;
    private float rightTextSize;
    private String titleContent, rightTvContent;


    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //通过view的上下文和xml布局创建一个view
        View inflate = LayoutInflater.from(context).inflate(R.layout.shop_cart_title, this);
        // Inflating into this view with attach returns the view itself. So the constructor's
        // background colour covers the whole bar, whereas setTitleBarBg colours only titleRoot.
        titleRoot = inflate.findViewById(R.id.title_root);
        // 实例化Left模块控件
        leftArrow = inflate.findViewById(R.id.title_left_arrow);
        leftBackLayout = inflate.findViewById(R.id.left_back_layout);
        // 实例化title模块控件
        titleCenterView = inflate.findViewById(R.id.title_center_view);
        titleText = inflate.findViewById(R.id.title_tv);
        // 实例化Right模块控件
        rightText = inflate.findViewById(R.id.title_right_tv);

        // 左、右位的图片
        leftIcon = inflate.findViewById(R.id.title_tv_left_icon);
        rightIcon = inflate.findViewById(R.id.title_tv_right_icon);

        // Without attributes none of the children are configured and every field keeps its zero
        // default. Values are read by fixed index into the MCTitleBar styleable array, so each
        // index must match that array's order.
        if (attrs != null) {
            //将attrs属性解析，设置相应view的属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewIds.Styleable.MCTitleBar);
            //提取attrs中的各个属性，给属性赋予初始值（初始值的来源：①xml布局中View属性②attrs.xml中格式定义的属性）
            titleBarHeight = typedArray.getDimension(8, titleBarHeight);
            // The default 0 is a fully transparent colour.
            titleBarBg = typedArray.getColor(7, titleBarBg);
            inflate.setBackgroundColor(titleBarBg);
            // A missing height attribute falls back to the field's initial 0, so the root is then
            // given a height of 0 pixels.
            RelativeLayout.LayoutParams params = (LayoutParams) titleRoot.getLayoutParams();
            params.height = (int) titleBarHeight;
            titleRoot.setLayoutParams(params);
            // 左侧部分模块
            // 左侧部分是否显示，默认不显示
            leftShow = typedArray.getBoolean(0, false);
            leftArrow.setVisibility(leftShow ? VISIBLE : GONE);

            // 右侧部分模块
            // 右侧部分是否显示，默认不显示
            rightShow = typedArray.getBoolean(2, false);
            rightText.setVisibility(rightShow ? VISIBLE : GONE);
            // title模块
            titleContent = typedArray.getString(6);
            titleText.setText(titleContent);
            // XML text sizes are applied as pixels, with a default of 18 converted through dp2px.
            titleTextSize = typedArray.getDimensionPixelSize(9, StatusBarHelper.dp2px(context, 18.0F));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            titleColor = typedArray.getColor(10, ContextCompat.getColor(context, R.color.color_000000));
            titleText.setTextColor(titleColor);

            // Right模块
            // Right字体内容
            rightTvContent = typedArray.getString(3);
            rightText.setText(rightTvContent);
            // Right字体大小
            rightTextSize = typedArray.getDimensionPixelSize(5, 0);
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            // Right字体颜色(默认:#000000)
            rightTvColor = typedArray.getColor(4, ContextCompat.getColor(context, R.color.color_000000));
            rightText.setTextColor(rightTvColor);

            // typedArray使用完回收
            typedArray.recycle();
        }
    }

    /**
     * The height is truncated to whole pixels, e.g. 44.7 becomes 44.
     */
    public void setTitleBarHeight(float titleBarHeight) {
        this.titleBarHeight = titleBarHeight;
        RelativeLayout.LayoutParams params = (LayoutParams) titleRoot.getLayoutParams();
        params.height = (int) titleBarHeight;
        titleRoot.setLayoutParams(params);
    }

    public void setTitleBarBg(int titleBarBg) {
        this.titleBarBg = titleBarBg;
        titleRoot.setBackgroundColor(titleBarBg);
    }

    /**
     * 提供给外部使用的方法
     *
     * @param leftShow 设置左侧模块是否显示
     */
    public void setLeftShow(boolean leftShow) {
        // Toggles only leftArrow; leftBackLayout keeps its visibility.
        this.leftShow = leftShow;
        // 控制左侧箭头模块文本是否显示
        leftArrow.setVisibility(this.leftShow ? VISIBLE : GONE);
    }

    /**
     * 提供给外部使用的方法
     *
     * @param rightShow 设置右侧模块是否显示
     */
    public void setRightShow(boolean rightShow) {
        this.rightShow = rightShow;
        // 控制右侧模块文本是否显示
        rightText.setVisibility(this.rightShow ? VISIBLE : GONE);
    }

    /**
     * Unlike the XML path, setTextSize(float) reads the value as sp, so passing 18 gives 18sp
     * rather than 18 pixels; setRightTextSize behaves the same way.
     */
    public void setTitleTextSize(float titleSize) {
        titleTextSize = titleSize;
        //设置中央模块文本字体大小
        titleText.setTextSize(titleTextSize);
    }

    /**
     * Nothing in this class makes the icons visible again.
     */
    public void hideTitleIcons() {
        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        //设置中央模块文本字体颜色
        titleText.setTextColor(titleColor);
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
        //设置中央模块文本内容
        titleText.setText(this.titleContent);
    }


    public void setRightTextSize(float rightTvSize) {
        rightTextSize = rightTvSize;
        // Right字体大小
        rightText.setTextSize(rightTextSize);
    }

    public void setRightTvColor(int rTvColor) {
        rightTvColor = rTvColor;
        // Right字体颜色
        rightText.setTextColor(rightTvColor);
    }

    /**
     * Changes only the shown text; rightTvContent keeps its old value, unlike setRightTvContent.
     */
    public void setRightTvValue(String v) {
        rightText.setText(v);
    }

    public void setRightTvContent(String rightTvContent) {
        this.rightTvContent = rightTvContent;
        rightText.setText(this.rightTvContent);
    }

    public View getRightView() {
        return rightText;
    }

    public View getTitleView() {
        return titleCenterView;
    }

    public View getLeftIcon() {
        return leftBackLayout;
    }

    public View getLeftBack() {
        return leftBackLayout;
    }

}
