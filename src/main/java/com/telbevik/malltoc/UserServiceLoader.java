package com.telbevik.malltoc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy supplier for the session store, resolved on the first fetchAddresses call.
 */
final class UserServiceLoader extends Lambda<SessionStore2> implements Function0<SessionStore2> {
    public static final UserServiceLoader INSTANCE = new UserServiceLoader();

    @Override
    public final SessionStore2 invoke() {
        Object service = ServiceLocator.getService(SessionStore2.class);
        return (SessionStore2) service;
    }

    UserServiceLoader() {
        super(0);
    }
}
