/*
 * Lazy initializer that AddressRepositoryImpl uses to look up the UserSession from ServiceLocator
 * on first use.
 */
package com.telbevik.malltoc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserServiceLoader extends Lambda<UserSession> implements Function0<UserSession> {
    public static final UserServiceLoader INSTANCE = new UserServiceLoader();

    @Override
    public final UserSession invoke() {
        Object service = ServiceLocator.getService(UserSession.class);
        return (UserSession) service;
    }

    UserServiceLoader() {
        super(0);
    }
}
