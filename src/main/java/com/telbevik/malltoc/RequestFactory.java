/*
 * Builds a Request by parsing the raw JS data into the given type with ArgsParser and pairing it
 * with the callback.
 */
package com.telbevik.malltoc;

import java.lang.reflect.Type;

class RequestFactory {

    /**
     * 生成 Native 的 Request
     */
    static Request<Object> create(String data, Type type, Callback callback) {
        return new Request<>(ArgsParser.parse(data, type), callback);
    }
}
