package com.fentetia.dyshop.store.module.center.user.register.location.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * 一次 POI 检索的结果：序号就是 POI 在 getAllPoi() 里的位置。子类重写 onPoiClick 处理点击。
 * <p>
 * The app runs no POI search, so nothing hands this overlay a result: getPoiResult() stays null.
 * Its only subclass, LocationActivity.MyPoiOverlay, is never created.
 */
public class PoiOverlay {
    private BaiduMap baiduMap;
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    /**
     * 点击第 i 个 POI：地图移到该 POI
     *
     * @param i POI 在 getAllPoi() 中的序号
     * @return 是否处理了点击
     */
    public boolean onPoiClick(int i) {
        PoiInfo info = poiResult.getAllPoi().get(i);
        if (info.location == null) {
            return false;
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(info.location));
        return true;
    }
}
