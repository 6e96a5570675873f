/*
 * Store "CmsSp" holds a String popupId and a Long lastPopupTime preference.
 */
package com.telbevik.malltoc.prefs;

import com.telbevik.malltoc.Pref;
import com.telbevik.malltoc.PrefsName;

@PrefsName("CmsSp")
public interface CmsSp {
    Pref<String> popupId();

    Pref<Long> lastPopupTime();
}
