/*
 * Stand-in for the map SDK's place search result: the places a search found, in order.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The places one search found.
 */
public class PoiResult {
    private final List<PoiInfo> allPoi;

    /**
     * @param allPoi the places found, in the order they are shown
     */
    public PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = new ArrayList<>(allPoi);
    }

    /**
     * All places found, in order.
     */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
