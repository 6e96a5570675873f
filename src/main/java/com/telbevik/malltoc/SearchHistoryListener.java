/*
 * Receives taps from the history row: clearing all history or picking one saved word.
 */
package com.telbevik.malltoc;

public interface SearchHistoryListener {

    void onClearHistory();

    void onHistoryClick(SearchWord history);
}
