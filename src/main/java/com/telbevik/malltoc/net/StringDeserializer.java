/*
 * Gson deserializer that turns any JSON value into a String. JSON null gives "", and a JSON string
 * gives its plain value. Anything else gives its JSON text: for example, 12 gives "12", true gives
 * "true" and [1,2] gives "[1,2]".
 */
package com.telbevik.malltoc.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class StringDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeToString(json, typeOfT, context);
    }

    public String deserializeToString(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String result = "";

        if (json.isJsonNull()) {
            result = "";
        } else if (json.isJsonPrimitive()){
            JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
            // For the JSON string "abc", getAsString yields abc, while toString would keep the
            // quotes.
            if (jsonPrimitive.isString()){
                result = jsonPrimitive.getAsString();
            } else {
                result = json.toString();
            }
        } else if (json.isJsonArray()) {
            result = json.toString();
        } else if (json.isJsonObject()) {
            result = json.toString();
        } else {
            result = json.toString();
        }
        return result;
    }
}
