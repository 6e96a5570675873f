package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (the library is not served): two linked
 * wheels (the second lists the options of the first's choice) and a confirm button, shown at the
 * bottom of the decor view; confirm reports the chosen indexes and hides the picker.
 */
public class OptionsPickerView<T> {
    private final OnOptionsSelectListener listener;
    private final ViewGroup decorView;
    private final LinearLayout root;
    private final NumberPicker first;
    private final NumberPicker second;
    private List<T> options1;
    private List<List<T>> options2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, ViewGroup decorView, int bgColor, int textSize,
                             int textColorCenter, int textColorOut) {
        this.listener = listener;
        this.decorView = decorView != null ? decorView : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setTextColor(textColorCenter);
        confirm.setTextSize(textSize);
        confirm.setOnClickListener(v -> {
            dismiss();
            this.listener.onOptionsSelect(first.getValue(), second.getValue(), 0, v);
        });
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(first, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(second, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(confirm, new LinearLayout.LayoutParams(-2, -2));
        root.addView(wheels, new LinearLayout.LayoutParams(-1, -2));
        first.setOnValueChangedListener((picker, oldValue, newValue) -> fillSecond(newValue));
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
        fill(first, options1);
        fillSecond(0);
    }

    private void fillSecond(int index) {
        fill(second, options2 != null && index < options2.size() ? options2.get(index) : null);
    }

    private static <E> void fill(NumberPicker picker, List<E> items) {
        int size = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(size, 1)];
        labels[0] = "";
        for (int i = 0; i < size; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
    }

    public void show() {
        if (root.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
            decorView.addView(root, params);
        }
    }

    private void dismiss() {
        if (root.getParent() != null) {
            decorView.removeView(root);
        }
    }
}
