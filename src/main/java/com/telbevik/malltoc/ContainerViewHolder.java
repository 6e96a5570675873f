/*
 * A FlexibleAdapter view holder that keeps its root view and finds child views by id through a
 * per-holder cache created on first use. Both extra constructors end in the three-argument one,
 * which passes the root to the superclass and stores it for getContainerView.
 */
package com.telbevik.malltoc;

import android.view.View;

import java.util.HashMap;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.android.extensions.LayoutContainer;

public final class ContainerViewHolder extends FlexibleViewHolder implements LayoutContainer {
    private HashMap viewCache;
    private final View containerView;

    public ContainerViewHolder(View view, FlexibleAdapter itemAdapter, boolean selectable, int mask,
                               DefaultConstructorMarker marker) {
        // When mask has the 4 bit set, selectable is replaced by false; otherwise the given value
        // passes through unchanged.
        this(view, itemAdapter, (mask & 4) != 0 ? false : selectable);
    }

    @Override
    public View getContainerView() {
        return this.containerView;
    }

    public ContainerViewHolder(View containerView, FlexibleAdapter<?> adapter, boolean selectable) {
        super(containerView, adapter, selectable);
        this.containerView = containerView;
    }

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View container = getContainerView();
            if (container == null) {
                return null;
            }
            view = container.findViewById(id);
            // A null lookup is stored too, but a cached null reads the same as a miss, so the next
            // call for that id searches the container again.
            this.viewCache.put(id, view);
        }
        return view;
    }
}
