/*
 * Retrofit converter factory that gives each response type a GsonResponseConverter built from the
 * type's Gson adapter and the current result callback.
 */
package com.telbevik.malltoc;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    /**
     * Static, so each create call replaces the callback that every factory instance hands to
     * converters it creates afterwards, including factories already registered with a Retrofit.
     */
    private static ResultCallback<?> callback;


    public static GsonConverterFactory create(Gson gson, ResultCallback callback) {
        GsonConverterFactory factory = new GsonConverterFactory(gson);
        GsonConverterFactory.callback = callback;
        return factory;
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        GsonResponseConverter converter = new GsonResponseConverter<>(gson, adapter);
        converter.setCallback(callback);
        return converter;
    }
}
