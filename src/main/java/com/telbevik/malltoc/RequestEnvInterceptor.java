/*
 * Rewrites each JSON request body before it is sent. The body is read as UTF-8 and parsed as a
 * JSON object, then given a platform value of 12 and an _ENV_ object holding the user id under
 * tickets, the current location, the source, the device id and the app version, and finally
 * re-encoded with the original content type. If any step throws, for example on a missing body or
 * a body that is not a JSON object, the exception is logged and the request goes out with its
 * original body.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class RequestEnvInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        RequestBody requestBody = original.body();
        // The builder starts with the original method and body, so this is the request that is
        // sent when the rewrite below fails.
        Request.Builder requestBuilder = original.newBuilder()
                .method(original.method(), requestBody);
        try {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            String s = buffer.readUtf8();
            // A zero-length body is treated as {}, so even an empty request receives the added
            // fields.
            if (TextUtils.isEmpty(s)) {
                s = "{}";
            }
            AppLogger.logInfo(s);
            JSONObject requestBodyJson = new JSONObject(s);
            // put overwrites any platform or _ENV_ key that the caller already sent.
            requestBodyJson.put("platform", 12);

            JSONObject info = new JSONObject();
            UserSession sessionStore = (UserSession) ServiceLocator.getService(UserSession.class);
            String userId = sessionStore.getUserId();
            info.put("tickets", userId);
            String location = this.resolveLocation();
            info.put("location", location);
            info.put("source", "android");
            Mall2CApp instance = Mall2CApp.getInstance();
            String deviceId = AppUtils.getDeviceId(instance);
            info.put("device_id", deviceId);
            info.put("version", "1.5.0");

            requestBodyJson.put("_ENV_", info);

            MediaType type = requestBody.contentType();
            // The new body keeps the original media type, and a null media type is passed on as
            // null.
            requestBuilder.method(original.method(), RequestBody.create(type, requestBodyJson.toString()));
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        Request request = requestBuilder.build();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            // Failures from the rest of the chain are rethrown unchanged.
            throw e;
        }
    }

    /**
     * Returns the location from the registered AddressSource, or an empty string when there is no
     * such service, no address or an empty location.
     */
    private String resolveLocation() {
        AddressSource locationService = (AddressSource) ServiceLocator.getService(AddressSource.class);
        if (locationService != null) {
            AddressSource.Address address = locationService.getAddress();
            if (address != null) {
                String location = address.getLocation();
                if (!TextUtils.isEmpty(location)) {
                    return location;
                }
            }
        }
        return "";
    }
}
