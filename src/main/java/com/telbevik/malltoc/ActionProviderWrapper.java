/*
 * Extends the appcompat menu item wrapper so that each framework ActionProvider it wraps gets an
 * adapter that also relays visibility. createWrapper builds a VisibilityAwareImpl, which passes
 * view creation and visibility queries straight to the provider. It also forwards the provider's
 * visibility-change callbacks to whichever holder was registered last.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenuItem;

class ActionProviderWrapper extends MenuItemWrapperICS {

    ActionProviderWrapper(Context context, SupportMenuItem menuItemData) {
        super(context, menuItemData);
    }

    @Override
    BaseActionProviderImpl createWrapper(ActionProvider actionProvider) {
        return new VisibilityAwareImpl(context, actionProvider);
    }

    class VisibilityAwareImpl extends BaseActionProviderImpl implements ActionProvider.VisibilityListener  {

        VisibilityChangeListener.VisibilityListenerHolder listener;

        public VisibilityAwareImpl(Context context, ActionProvider provider) {
            super(context, provider);
        }

        @Override
        public View onCreateActionView(MenuItem forItem) {
            return actionProvider.onCreateActionView(forItem);
        }

        @Override
        public boolean overridesItemVisibility() {
            return actionProvider.overridesItemVisibility();
        }

        @Override
        public boolean isVisible() {
            return actionProvider.isVisible();
        }

        @Override
        public void setVisibilityListener(VisibilityChangeListener.VisibilityListenerHolder holder) {
            listener = holder;
            // The provider gets this adapter as its listener only while a holder exists. Clearing
            // the holder with null also detaches the provider's callback.
            actionProvider.setVisibilityListener(listener != null ? this : null);
        }

        @Override
        public void onActionProviderVisibilityChanged(boolean isVisible) {
            // A callback that arrives when no holder is set is dropped.
            if(listener != null) {
                listener.onActionProviderVisibilityChanged(isVisible);
            }
        }
    }
}
