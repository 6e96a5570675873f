/*
 * Static state shared by every caller: a selected-item count and a batch-mode flag, plus buildUrl,
 * which prefixes a non-empty path with ApiConfig's base URL.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;

public class SelectionState {
    public enum SelectAction{NORMAL,SELECT_ALL,UNSELECT_ALL}
    private static int selectedCount = 0;
    private static boolean batchMode;
    public static String buildUrl(String url){
        // A null or empty path gives an empty string instead of the bare base URL.
        if(TextUtils.isEmpty(url)) return "";
        return ApiConfig.config.baseUrl + url;
    }

    public static void setSelectedCount(int count) {
        selectedCount = count;
    }

    public static int getSelectedCount() {
        return selectedCount;
    }
    public static boolean isBatchMode() {
        return batchMode;
    }
    public static void setBatchMode(boolean mode) {
        batchMode = mode;
    }
}
