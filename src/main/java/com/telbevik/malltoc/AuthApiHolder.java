/*
 * Shares one LogoutApi, looked up once through ServiceLocator, with every implementer.
 */
package com.telbevik.malltoc;

public interface AuthApiHolder {
    LogoutApi authApi = ServiceLocator.get(NetManagerApi.class).getService(LogoutApi.class);
}
