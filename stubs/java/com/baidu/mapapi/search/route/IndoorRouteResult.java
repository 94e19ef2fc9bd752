/** Stand-in for the Baidu map SDK's IndoorRouteResult (not served): never produced by the stand-in route search. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
