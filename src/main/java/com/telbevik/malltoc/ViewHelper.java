/*
 * View utilities used around the app: price binding with a small currency sign and a
 * struck-through second price, coloured spans, rounded-rect drawables, dialing, and a confirm
 * dialog built from styled builders. loadBitmap downloads on a new thread and hands the result to
 * postBitmap, which delivers it on the main thread through MainThreadPoster. It delivers null when
 * an exception occurs. Pixel sizes come from the resources of the Mall2CApp singleton.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视图辅助类
 */
public class ViewHelper {

    /**
     * 设置刷新器颜色样式
     */
    public static void setRefreshColors(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.color_FF5555);
        }
    }

    /**
     * 绑定价格到控件item
     */
    public static void bindPrice(TextView pricePurchase, TextView priceSelling, String discountPrice, String price) {
        if (!TextUtils.isEmpty(price)) {
            bindYuanSpan(pricePurchase, price, 10);
        } else {
            pricePurchase.setText("");
        }
        if (!TextUtils.isEmpty(discountPrice)) {
            priceSelling.setText("¥" + discountPrice);
            // OR-ing adds the strike-through flag without dropping the paint's other flags.
            priceSelling.getPaint().setFlags(priceSelling.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceSelling.setText("");
        }
        // Visibility changes only when both values are set. "99" and "99" hide priceSelling, and
        // "99" and "129" show it. Strings are compared, so "99" and "99.00" count as different.
        // When either value is empty, the view keeps its previous visibility.
        if (!TextUtils.isEmpty(discountPrice) && !TextUtils.isEmpty(price)) {
            if (discountPrice.equals(price)) {
                priceSelling.setVisibility(View.GONE);
            } else {
                priceSelling.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * dp换px
     *
     * @param value
     * @return
     */
    public static int toPx(int value) {
        return AppUtils.dpToPx(Mall2CApp.getInstance(), value);
    }

    /**
     * 绑定人民币符号大样式文本
     *
     * @param text
     * @param sizeSp
     */
    private static void bindYuanSpan(TextView view, String text, int sizeSp) {
        // Only the range 0 to 1, the ¥ sign, gets the absolute size, and the digits keep the
        // view's own text size. For example, "12.50" becomes "¥12.50" with only ¥ at 10 sp
        // converted to px.
        int startIndex = 0;

        String valName = "¥" + text;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(valName);
        int askSize = AppUtils.spToPx(Mall2CApp.getInstance(), sizeSp);
        builder.setSpan(new AbsoluteSizeSpan(askSize),startIndex, startIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
    }

    /**
     * 高亮显示 TextView 指定位置文字
     *
     * @param textView TextView控件
     * @param text     TextView要显示的文本内容
     * @param start    高亮开始位置
     * @param end      高亮结束位置
     * @param riseColor 高亮字体颜色
     */
    public static void highlightRange(TextView textView, String text, int start, int end,int  riseColor) {

        // start and end index into text and need 0 ≤ start ≤ end ≤ text length, or setSpan throws.
        // EXCLUSIVE_INCLUSIVE means text inserted later at end also takes the colour.
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        //设置指定位置textView的字体颜色
        style.setSpan(new ForegroundColorSpan(riseColor),start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }

    /**
     * 创建圆框
     *
     * @param borderColor
     * @param solidColor
     * @param radius
     * @param borderWidth
     * @return
     */
    public static GradientDrawable createRoundRect(int borderColor, int solidColor, int radius, int borderWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Radius and border width are in pixels, so callers convert dp values first, for example
        // with toPx.
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(borderWidth, borderColor);
        gradientDrawable.setColor(solidColor);
        return gradientDrawable;
    }


    public static void openRoute(String route) {
        // Shows the route text in a toast using the application context. No navigation happens
        // here.
        ToastUtils.show(Mall2CApp.getInstance(),route);
    }


    public static void dial(Context context,String phoneNumber) {
        Intent intent=new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
        // number is appended after tel: as it is.
        intent.setData(Uri.parse("tel:"+phoneNumber));
        context.startActivity(intent);
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static void loadBitmap(final String url, final OnBitmapLoadedListener listener) {
        // Each call starts its own thread, so the network request and decoding stay off the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urlObject = new URL(url);
                    final HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image, and that
                    // null reaches the listener the same way a failure does.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    postBitmap(bitmap, listener);
                    inputStream.close();
                } catch (Exception ex) {
                    // Errors in URL parsing, connecting or reading deliver null to the listener
                    // first and are then logged.
                    postBitmap(null, listener);
                    AppLogger.logException(ex);
                }
            }
        }).start();
    }

    private static void postBitmap(final Bitmap bitmap, final OnBitmapLoadedListener listener) {
        MainThreadPoster.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is called without a null check, so callers must supply one.
                listener.onBitmapLoaded(bitmap);
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm();
        void onCancel();
    }

    public static void showConfirmDialog(Context context, CharSequence confirmText,
                                         CharSequence cancelText, CharSequence content,
                                         OnConfirmListener listener) {
        // The body is set with setHtml(true), so markup in content is interpreted. The confirm
        // button is added first and the cancel button second. Each button calls onConfirm or
        // onCancel only when a listener was given.
        DialogBuilder.with(context).setContent(
                textStyle(context, R.color.color_999999).setText(content)
        ).addButton(
                buttonStyle(context, R.color.color_666666)
                        .setText(confirmText)
                        .setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(listener!=null){
                                    listener.onConfirm();
                                }
                            }
                        })
        ).addButton(
                buttonStyle(context, R.color.color_0DAF52)
                        .setText(cancelText)
                        .setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            }
                        })
        ).show();
    }

    private static ButtonStyleBuilder buttonStyle(Context context, int colorRes){
        // 16dp is converted to pixels here and passed with unit
        // TypedValue.COMPLEX_UNIT_PX.
        return new ButtonStyleBuilder()
                .setTextColor(colorRes)
                .setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX)
                .setTextSize(toPx(16));
    }

    /**
     * Same pattern as buttonStyle, at 14 dp converted to pixels, with HTML enabled for the dialog
     * body.
     */
    private static TextBuilder textStyle(Context context, int colorRes){
        return new TextBuilder()
                .setHtml(true)
                .setTextTag(colorRes)
                .setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX)
                .setTextSize(toPx(14));
    }
}
