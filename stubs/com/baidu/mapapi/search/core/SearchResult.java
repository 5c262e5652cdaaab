// Stand-in for the Baidu map SDK's SearchResult: the base of every search answer.
package com.baidu.mapapi.search.core;

/** A search answer with its error code. */
public class SearchResult {

    /** Search error codes. */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
