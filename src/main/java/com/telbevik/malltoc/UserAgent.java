package com.telbevik.malltoc;

/**
 * The User-Agent that the app's requests carry: the device's default user agent, made safe for an
 * HTTP header (see DeviceInfo.getUserAgent). It is read anew on every call.
 */
public final class UserAgent {
    public static final UserAgent INSTANCE = new UserAgent();

    private UserAgent() {
    }

    public final String getUserAgent() {
        return DeviceInfo.getUserAgent(Mall2CApp.getInstance());
    }
}
