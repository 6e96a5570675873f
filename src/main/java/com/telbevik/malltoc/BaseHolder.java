package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of screen built outside a RecyclerView: the subclass inflates its view in createView,
 * the caller adds getView() to a container and then binds data to it.
 */
public abstract class BaseHolder<Data> {
    protected Context context;
    private final View view;

    /**
     * Calls createView at once, so subclass fields set there are ready after the constructor.
     * parent is only used for layout params; the view is not attached to it.
     */
    public BaseHolder(Context context, ViewGroup parent) {
        this.context = context;
        this.view = createView(context, parent);
    }

    protected abstract View createView(Context context, ViewGroup parent);

    public View getView() {
        return this.view;
    }

    /**
     * Shows data in the view. By default this hands it to bind.
     */
    public void bindData(Data data) {
        bind(data);
    }

    /**
     * Shows data in the view. Subclasses override either this or bindData; the default does
     * nothing.
     */
    public void bind(Data data) {
    }
}
