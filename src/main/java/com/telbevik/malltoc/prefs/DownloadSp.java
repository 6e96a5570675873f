/*
 * Store "download" holds one Boolean preference, closedUpdate.
 */
package com.telbevik.malltoc.prefs;

import com.telbevik.malltoc.Pref;
import com.telbevik.malltoc.PrefsName;

@PrefsName("download")
public interface DownloadSp {
    Pref<Boolean> closedUpdate();
}
