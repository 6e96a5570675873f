/*
 * Store "SearchPrefs" holds two String preferences, historyKeyword and defaultKeyword.
 */
package com.telbevik.malltoc.prefs;

import com.telbevik.malltoc.Pref;
import com.telbevik.malltoc.PrefsName;

@PrefsName("SearchPrefs")
public interface SearchSp {

    Pref<String> historyKeyword();

    Pref<String> defaultKeyword();
}
