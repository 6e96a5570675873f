package com.telbevik.malltoc;

public interface MessageApi {
    /**
     * Sends the three device fields of PushRequestParam; the response body is untyped.
     */
    @byt(a = "/message/device-bind")
    bjx<ApiResponse<Object>> bindDevice(@byf PushRequestParam param);
}
