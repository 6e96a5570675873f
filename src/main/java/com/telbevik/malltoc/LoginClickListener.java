package com.telbevik.malltoc;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless shared listener that opens the login route from the clicked view's context.
 */
final class LoginClickListener implements View.OnClickListener {
    public static final LoginClickListener INSTANCE = new LoginClickListener();

    LoginClickListener() {
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        Router.open(it.getContext(), "mall2c:///login");
    }
}
