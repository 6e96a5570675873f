/*
 * Packages a message made of a method name, a callback id and an argument array for the JS side.
 * The arguments are turned into a JSON array string once, in the constructor, and toString wraps
 * all three fields in one JSON object.
 */
package com.telbevik.malltoc;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
    private String data;
    private int callbackId;
    private String method;

    public BridgeMessage(String method, int callbackId, Object[] data) {
        Object[] param = data == null ? new Object[0] : data;
        // A null argument array becomes an empty one, so data is never null; e.g. {"a", 1} is
        // stored as the text ["a",1].
        this.data = new JSONArray(Arrays.asList(param)).toString();
        this.callbackId = callbackId;
        this.method = method;
    }

    public int getCallbackId() {
        return callbackId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            json.put("callbackId", callbackId);
            // data is put as a string, so the output holds the array as quoted JSON text rather
            // than as a nested array.
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
