/*
 * Wraps a themed Dialog whose only content is a 33 dp square ImageView playing an animated image
 * through Glide. The dialog is built once in the constructor. The other methods forward show,
 * hide, dismiss and the cancel settings straight to it, so callers never handle the Dialog itself.
 */
package com.telbevik.malltoc;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;
    public LoadingDialog(final Context context) {
        this.context = context;
        initView();
    }
    private void initView() {
        dialog = new Dialog(context, R.style.Dialog_bocop);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.dpToPx(context,33), AppUtils.dpToPx(context,33)));
        // asGif makes Glide decode the drawable as an animated GIF rather than as a still bitmap.
        Glide.with(context)
                .asGif()
                .load(Integer.valueOf(R.drawable.loading))
                .into(imageView);
        dialog.setContentView(imageView);
    }
    public void show(){
        dialog.show();
    }
    public void dismiss(){
        dialog.dismiss();
    }
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
    public boolean isShowing(){
        return dialog.isShowing();
    }
    /**
     * Unlike dismiss, hide keeps the dialog's window, so a later show can reuse it.
     */
    public void hide(){
        dialog.hide();
    }
}
