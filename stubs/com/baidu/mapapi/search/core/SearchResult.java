package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): what all search results share, whether the search found something.
 */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
