/*
 * Wraps one shared Gson instance for converting to and from JSON, and builds generic types by hand
 * so fromJson can target types such as a List of String.
 */
package com.telbevik.malltoc;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gson 的简单封装。
 */
class GsonUtil {
    public static final Gson gson = new Gson();

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Type typeOfT, final Type... args) {
        Type finalType = makeParameterizedType(typeOfT, args);
        return gson.fromJson(json, finalType);
    }

    /**
     * With no type arguments the raw type is returned unchanged; otherwise an anonymous
     * ParameterizedType with no owner is built, e.g. (List.class, String.class) describes
     * List<String> to Gson.
     */
    public static Type makeParameterizedType(final Type typeOfT, final Type... args) {
        if (args == null || args.length <= 0) {
            return typeOfT;
        }
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return typeOfT;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
