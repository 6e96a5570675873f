package com.telbevik.malltoc;

import android.content.DialogInterface;

/**
 * Text settings of a dialog button (DialogBuilder.addButton): the TextBuilder settings plus the
 * click listener. The colour is a colour resource id, kept in textTag like the text styles do, and
 * DialogBuilder turns it into a colour int.
 */
public class ButtonStyleBuilder extends TextBuilder<ButtonStyleBuilder> {

    /**
     * Called with the dialog and the button's index when the button is clicked.
     */
    DialogInterface.OnClickListener onClickListener;

    public ButtonStyleBuilder setTextColor(int colorRes) {
        this.textTag = colorRes;
        return this;
    }

    public ButtonStyleBuilder setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
