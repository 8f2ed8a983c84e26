// Stand-in for the Baidu search SDK: reverse geocoding from a small city table.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu geocoder's forward (address to point) result, the type of
 * {@link OnGetGeoCoderResultListener#onGetGeoCodeResult}. The app only asks for reverse lookups,
 * so the stand-in {@link GeoCoder} never makes one.
 */
public class GeoCodeResult extends SearchResult {
}
