package com.telbevik.malltoc;

/**
 * Receives the position of the clicked item.
 */
public interface ItemClickListener {
    public void onItemClick(int position);
}
