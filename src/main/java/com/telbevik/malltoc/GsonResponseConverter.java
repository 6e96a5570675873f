/*
 * Retrofit converter that reads a response body through a Gson TypeAdapter and passes each parsed
 * result to an optional ResultCallback before returning it.
 */
package com.telbevik.malltoc;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads a response body with Gson and shows each result to the callback (the global result hook)
 * before handing it on.
 */
public class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * Set after construction. Until setCallback is called, results pass through unreported.
     */
    private ResultCallback callback;

    public GsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convert(ResponseBody value) throws IOException {
        try {
            JsonReader reader = gson.newJsonReader(value.charStream());
            // If reading throws, the callback is skipped and only the close below runs.
            T result = adapter.read(reader);
            if (callback != null) {
                callback.onResult(result);
            }
            return result;
        } finally {
            // The body is closed even when reading or the callback throws, so its stream is
            // released on every path.
            value.close();
        }
    }
}
