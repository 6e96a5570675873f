/*
 * RecyclerView holder base that keeps the context and caches child views by resource id.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 基类
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a resource id to the view found under itemView, so repeated lookups skip findViewById.
     */
    protected SparseArray<View> viewCache;
    protected Context context;

    public CategoryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        viewCache = new SparseArray<>();
    }

    //统一查找控件
    private <T extends View> T findOrCache(int resId) {
        View view = viewCache.get(resId);
        // A missing view is stored as null and searched for again on the next call.
        if (null == view) {
            view = itemView.findViewById(resId);
            viewCache.put(resId, view);
        }
        // The cast is unchecked: the caller's target type decides, and a wrong type throws
        // ClassCastException at the caller.
        return (T) view;
    }

    public Context getContext() {
        return context;
    }

    public View getView(int id) {
        return findOrCache(id);
    }
}
