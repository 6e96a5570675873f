/*
 * Collects an optional title, an optional content text and a list of button settings through
 * chained setters, then show() builds a vertical layout from them: title, content, and a
 * horizontal row where each button takes an equal share of the width. The dialog is created before
 * the buttons so each click listener can reach it. Each setting's colour resource is resolved just
 * before the setting is applied to its view.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dialog from text settings: an optional title, a content text and a row of buttons, in
 * the order they were added. Colours in the settings are colour resource ids (textTag). A button click calls its
 * listener with the dialog and the button's index, then closes the dialog.
 */
public class DialogBuilder {
    private final Context context;
    private TextBuilder<?> title;
    private TextBuilder<?> content;
    /**
     * Defaults to true, so the dialog can be cancelled with the back key unless
     * setCancelable(false) is called.
     */
    private boolean cancelable = true;
    /**
     * The order of addition is the order along the row and also the index passed to each listener.
     */
    private final List<ButtonStyleBuilder> buttons = new ArrayList<>();

    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder with(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setContent(TextBuilder<?> content) {
        this.content = content;
        return this;
    }

    /**
     * The same as setContent; a later call to either replaces the earlier content.
     */
    public DialogBuilder setMessage(TextBuilder<?> content) {
        return setContent(content);
    }

    public DialogBuilder setTitle(TextBuilder<?> title) {
        this.title = title;
        return this;
    }

    /** A button setting becomes the next button; any other text setting is the title. */
    public DialogBuilder add(TextBuilder<?> item) {
        // Adding two non-button settings therefore keeps only the second one as the title.
        return item instanceof ButtonStyleBuilder ? addButton((ButtonStyleBuilder) item) : setTitle(item);
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder addButton(ButtonStyleBuilder button) {
        // Duplicates are allowed: adding the same setting twice gives two buttons with different
        // indexes.
        this.buttons.add(button);
        return this;
    }

    public AlertDialog show() {
        // Shared padding unit. The content gets one and a half times it vertically, so 48px gives
        // 72px top and bottom. Integer division rounds down, so 45 gives 67.
        int padding = AppUtils.dpToPx(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(context);
            // No bottom padding, so the title sits directly above the content's own top padding.
            titleView.setPadding(padding, padding, padding, 0);
            applyStyle(title, titleView);
            root.addView(titleView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (content != null) {
            TextView contentView = new TextView(context);
            contentView.setPadding(padding, padding * 3 / 2, padding, padding * 3 / 2);
            applyStyle(content, contentView);
            root.addView(contentView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The row is added even when there are no buttons, which leaves an empty row at the
        // bottom.
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Built before the loop so that every click listener captures this same dialog instance.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(root).setCancelable(cancelable).create();
        for (int i = 0; i < buttons.size(); i++) {
            final ButtonStyleBuilder button = buttons.get(i);
            // Copied to a final local because the loop counter keeps changing; the first button
            // reports 0.
            final int which = i;
            TextView buttonView = new TextView(context);
            buttonView.setPadding(0, padding, 0, padding);
            applyStyle(button, buttonView);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button without a listener still closes the dialog.
                    if (button.onClickListener != null) {
                        button.onClickListener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
            // Zero width with weight 1 splits the row evenly, so three buttons each take a third
            // whatever their text length.
            buttonRow.addView(buttonView, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Each call to show() builds new views and a new dialog from the current settings.
        dialog.show();
        return dialog;
    }

    /**
     * Turns the colour resource id (textTag) into the colour int the view is given, then applies.
     */
    private void applyStyle(TextBuilder<?> style, TextView view) {
        // Zero means no colour resource, which leaves the textColor already in the setting. A
        // resolved colour is written into the setting object itself, so it stays there after
        // show().
        if (style.textTag != 0) {
            style.textColor = ContextCompat.getColor(context, style.textTag);
        }
        style.apply(view);
    }
}
