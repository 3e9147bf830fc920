/*
 * Uploads the coordinates chosen for the logged-in shop and reports back through
 * LocationPersenterCallback. cimmit stores the pair and calls baiduSuccess. It then posts the pair
 * with the session token, and RequestUtils answers through success, fial or loginOut. When the
 * answer has retvalue "0", success copies the stored pair into the cached shop info before calling
 * callback.success.
 */
package com.fentetia.dyshop.store.module.center.user.register.location.persenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.GlobalDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.user.register.location.persenter.inf.LocationPersenterCallback;
import com.fentetia.dyshop.store.utils.L;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 店铺位置presenter：把选中的经纬度上传到服务器。
 */
public class LocationPersenter implements ResponseListener {
    private LocationPersenterCallback callback;
    private Activity mActivity;
    private Gson mGson;
    private Callback.Cancelable cancelable;
    /**
     * These are kept from cimmit so success can write the same values into the cached shop info. A
     * second cimmit before the first answer arrives overwrites them.
     */
    private String latitude;
    private String longitude;

    public LocationPersenter(LocationPersenterCallback callback, Activity activity) {
        this.callback = callback;
        this.mActivity = activity;
        mGson = new Gson();
    }

    /**
     * 提交店铺位置
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void cimmit(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // baiduSuccess is called before the request is even built, which signals that the upload
        // has started.
        callback.baiduSuccess();
        RequestParams params = new RequestParams("http://api.shop.example//api/DYShopLocation");
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("longitude", longitude);
        // The shop is identified by its session token here. The registration flow posts to the
        // same path with a qrcode instead.
        params.addBodyParameter("token", AppManager.getToken());
        // The Cancelable is kept so that cancle can stop this request.
        cancelable = RequestUtils.post(params, this);
    }

    @Override
    public void success(String result) {
        L.e("LocationPersenter", result);
        GlobalDto globalDto = mGson.fromJson(result, GlobalDto.class);
        // Any retvalue other than "0" is a failure, and its msg goes to callback.fial.
        if ("0".equals(globalDto.getRetvalue())) {
            // The logged-in shop now has coordinates; the copy held since login is updated to match.
            AppManager.getShopInfo().getMsg().setLatitude(latitude);
            AppManager.getShopInfo().getMsg().setLongitude(longitude);
            callback.success();
        } else {
            callback.fial(globalDto.getMsg());
        }
    }

    @Override
    public void fial(String fialMsg) {
        callback.fial(fialMsg);
    }

    @Override
    public void cancle() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void loginOut() {
        // complete(null) is called before loginOut reports that the session has ended.
        callback.complete(null);
        callback.loginOut();
    }
}
