/*
 * Writes string values to the private "UserPrefs" SharedPreferences. The preferences are opened on
 * first use with the Mall2CApp instance and cached in a static field.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void saveString(String key, String value) {
        Context context = Mall2CApp.getInstance();
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        // commit writes to disk synchronously before returning, so this call blocks the calling
        // thread.
        editor.commit();
    }
}
