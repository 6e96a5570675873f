package com.telbevik.malltoc;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Turns the JSON text a page passes to a bridge method into the argument type of its Request:
 * text stays text, an untyped (Object) argument becomes a JSONObject or JSONArray when the text is
 * one (else the text), and any other type is read by Gson. No text gives null.
 */
final class ArgsParser {

    private ArgsParser() {
    }

    static Object parse(String data, Type type) {
        if (TextUtils.isEmpty(data) || "null".equals(data) || "undefined".equals(data)) {
            return null;
        }
        if (type == String.class) {
            return data;
        }
        if (type == Object.class) {
            String text = data.trim();
            try {
                if (text.startsWith("{")) {
                    return new JSONObject(text);
                }
                if (text.startsWith("[")) {
                    return new JSONArray(text);
                }
            } catch (JSONException e) {
                AppLogger.logException(e);
            }
            return data;
        }
        return SharedGsonUtil.getGson().fromJson(data, type);
    }
}
