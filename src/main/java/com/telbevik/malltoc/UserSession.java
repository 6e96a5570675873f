/*
 * Contract for the current user's session: read the identity and token values, check the login
 * state, clear the session, or set the session and user ids.
 */
package com.telbevik.malltoc;

public interface UserSession {
    String getUserId();
    String getToken();
    String getPhone();
    String getNickname();
    String getAvatarUrl();

    boolean isLoggedIn();
    void clearSession();
    void setSessionId(String sessionId);
    void setUserId(String userId);
}
