package com.telbevik.malltoc;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder for adapters that bind rows by view id (CategoryMultiTypeAdapter). Child views are
 * looked up once and cached.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the child with this id, cast to the caller's type, or null if the row has none. A
     * miss is not cached, so the lookup is repeated next time.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            if (view != null) {
                this.views.put(id, view);
            }
        }
        return (T) view;
    }
}
