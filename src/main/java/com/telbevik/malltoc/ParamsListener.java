/*
 * Callback that receives a parameter map once it is available.
 */
package com.telbevik.malltoc;

import java.util.Map;

public interface ParamsListener {
    void onParamsReady(Map<String, Object> params);
}
