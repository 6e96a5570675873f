package com.telbevik.malltoc;

import android.content.Context;

import com.google.android.material.chip.Chip;

/**
 * A chip for one search-history word; the history row sets its text, size, colour and click.
 */
public class SearchChip extends Chip {

    public SearchChip(Context context) {
        super(context);
    }
}
