package com.telbevik.malltoc;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

class JsonUtils {
    static final Gson gson = new Gson();
    static String toJson(Object src){
        return gson.toJson(src);
    }
    static <T> T fromJson(final Reader json, Class<T> classOfT, final Type... typeArguments) {
        return fromJson(json, (Type)classOfT, typeArguments);
    }
    static <T> List<T> fromJsonList(final Reader json, Class<T> classOfT) {
        List<T> parametized = fromJson(json, List.class, classOfT);
        return parametized;
    }

    static <T> T fromJson(final Reader json, final Type typeOfT, final Type... typeArguments) {
        Type parameterizedType = parameterizedType(typeOfT, typeArguments);
        return gson.fromJson(json, parameterizedType);
    }
    static Type parameterizedType(final Type raw, final Type... args) {
        if (args == null || args.length <= 0) {
            return raw;
        }
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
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
