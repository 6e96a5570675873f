package com.telbevik.malltoc;

import android.content.Context;

import com.google.android.material.chip.Chip;

/**
 * A chip for one hot search word; the hot-word row sets its text, size, colour and click.
 */
public class TagChip extends Chip {

    public TagChip(Context context) {
        super(context);
    }
}
