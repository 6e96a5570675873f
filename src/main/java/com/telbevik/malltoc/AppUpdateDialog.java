/*
 * Builds and shows a non-cancelable app update dialog from an inflated layout, sized as fractions
 * of the screen. Callers must construct it, call build, use the chained setters and then call
 * show, because build is what creates the dialog and assigns every view the setters touch. The
 * update button, when asked to, and the close button both dismiss the dialog and clear the field.
 * dismiss does the same only while a dialog is still held.
 */
package com.telbevik.malltoc;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppUpdateDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;
    private ImageView closeButton;
    private TextView titleView;
    private TextView contentView;
    private TextView updateButton;
    private ImageView updateHeaderImage;
    /**
     * Default display from the window service, read in build to size the layout against the
     * screen.
     */
    private Display display;

    public AppUpdateDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AppUpdateDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_app_update_dialog,null);
        contentLayout = view.findViewById(R.id.ll_content_bg);
        titleView = view.findViewById(R.id.tv_update_title);
        contentView = view.findViewById(R.id.tv_update_content);
        updateButton = view.findViewById(R.id.tv_update_now);
        closeButton = view.findViewById(R.id.iv_close);
        updateHeaderImage = view.findViewById(R.id.iv_update_heater);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Back presses and outside touches cannot close the dialog; only the buttons or dismiss
        // can.
        dialog.setCancelable(false);
        // The content is 70% of the screen width and height, truncated to int: a 1080x1920 display
        // gives 756x1344.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), (int) (display.getHeight() * 0.7)));
        // The header is as wide as the content and 35% of that width high, so 1080 wide gives
        // 756x264 (264.6 truncated).
        updateHeaderImage.setLayoutParams(new LinearLayout.LayoutParams((int) (display.getWidth() * 0.7), (int) (display.getWidth() * 0.7 * 0.35)));

        return this;
    }

    public AppUpdateDialog setTitle(CharSequence title) {
        // Only an empty String gets the fixed default text; an empty non-String CharSequence fails
        // String.equals and is set as it is.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public AppUpdateDialog setContent(CharSequence content) {
        if ("".equals(content)) {
            contentView.setText("内容");
        } else {
            contentView.setText(content);
        }
        return this;
    }

    public AppUpdateDialog setContentGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public AppUpdateDialog setUpdateButton(CharSequence text, View.OnClickListener listener, boolean dismissOnClick) {
        if ("".equals(text)) {
            updateButton.setText("确定");
        } else {
            updateButton.setText(text);
        }
        // The caller's listener runs before the optional dismiss and is called unconditionally, so
        // it must not be null.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (dismissOnClick) {
                    dialog.dismiss();
                    // Clearing the field lets a later dismiss skip a dialog that is already gone.
                    dialog = null;
                }
            }
        });
        return this;
    }

    public AppUpdateDialog setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                // Unlike the update button, close always dismisses after the listener runs.
                dialog.dismiss();
                dialog = null;
            }
        });
        return this;
    }

    public void show() {
        // Any exception from showing is caught and only printed, so the caller is not told that
        // the dialog did not appear.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // The null check makes repeated calls, or a call after a button has already dismissed, do
        // nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
