/*
 * Shows a cancelable dialog holding one large image, set up through chained calls. build()
 * inflates the layout, wires the cancel icon and creates the Dialog, so it must run before the
 * other setters and show(), which all use the views and dialog it creates. An image listener, once
 * set, runs before the dialog is dismissed.
 */
package com.telbevik.malltoc;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class CmsDialog {
    private Context context;
    private Dialog dialog;

    private ImageView bigImage;
    private ImageView cancelButton;

    public CmsDialog(Context context) {
        this.context = context;
    }

    public CmsDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cms, null);
        bigImage = view.findViewById(R.id.iv);
        cancelButton = view.findViewById(R.id.ivCancel);
        cancelButton.setOnClickListener(this::onCancelClick);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        return this;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Width and height are in dp and are converted to pixels; the new FrameLayout params replace
     * whatever the layout gave the image.
     */
    public CmsDialog setImageSize(int width, int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                AppUtils.dpToPx(context, width),
                AppUtils.dpToPx(context, height));
        bigImage.setLayoutParams(layoutParams);
        return this;
    }

    public CmsDialog loadImage(String imageUrl) {
        Glide.with(bigImage).load(imageUrl).into(bigImage);
        return this;
    }

    public CmsDialog setOnImageClickListener(View.OnClickListener listener) {
        bigImage.setOnClickListener(view -> {
            listener.onClick(view);
            dismiss();
            dialog = null;
        });
        return this;
    }

    /**
     * Any exception from showing, such as after dismiss() has cleared the dialog, is printed and
     * not rethrown.
     */
    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field makes a second dismiss() do nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
