package com.telbevik.malltoc;

/**
 * Lazy supplier for the session store, resolved on the first fetchAddresses call.
 */
final class UserServiceLoader extends Lambda implements Function0<SessionStore2> {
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
