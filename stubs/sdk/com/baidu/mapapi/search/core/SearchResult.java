// Stand-in for the Baidu search SDK: reverse geocoding from a small city table.
package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's result base: {@link #error} tells whether the lookup found
 * an answer.
 */
public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
