/*
 * Click listener tied to a fixed adapter position; each click forwards that position and the
 * clicked view.
 */
package com.telbevik.malltoc;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {

    final Listener listener;
    final int position;

    public ClickHandler(Listener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so it must be supplied.
        listener.onItemClick(position, v);
    }

    public interface Listener {
        void onItemClick(int position, View view);
    }

}
