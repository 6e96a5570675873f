/*
 * Gson model of the search page response: one default word and a list of hot words, both
 * SearchWord. SearchPresenter.loadHotWords reads it.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchPage {

    @SerializedName("default_word")
    private SearchWord defaultWord;
    @SerializedName("hot_word")
    private List<SearchWord> hotWords;

    public SearchWord getDefaultWord() {
        return defaultWord;
    }

    public List<SearchWord> getHotWords() {
        return hotWords;
    }

}
