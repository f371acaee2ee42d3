// Stand-in for Baidu's search SDK GeoCodeResult (a map service, not available here); the app never asks for one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
