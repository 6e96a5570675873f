/*
 * Builds a parameter map for AnalysisEvent, creating it on the first value actually stored. The
 * String overload skips null or empty values, the Object overload skips null, and the int overload
 * always stores.
 */
package com.telbevik.malltoc;

import androidx.collection.ArrayMap;

import java.util.Map;

public class AnalysisParams {

    /**
     * Stays null until a value is stored, so an AnalysisParams whose puts were all skipped gives
     * AnalysisEvent a null map.
     */
    Map<String, Object> params;

    private Map<String, Object> getParams() {
        if (params == null) {
            params = new ArrayMap<>();
        }
        return params;
    }

    public AnalysisParams put(String key, String value) {
        if (value != null && value.length() > 0) {
            getParams().put(key, value);
        }
        return this;
    }

    public AnalysisParams put(String key, int value) {
        getParams().put(key, value);
        return this;
    }

    public AnalysisParams put(String key, Object value) {
        if (value != null) {
            getParams().put(key, value);
        }
        return this;
    }

}
