/*
 * Posts the shop token to the extension list endpoint and turns the raw response into a list of
 * ExtensionInfo for the screen. RequestUtils calls back success, fial or loginOut on this object,
 * and each of these is forwarded to the view callback. When nothing usable comes back, success
 * hands over an empty list rather than null.
 */
package com.fentetia.dyshop.store.module.center.setting.extension.persenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.data.dto.ExtensionResponseDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.setting.extension.persenter.inf.ExtensionListPersenterInf;
import com.fentetia.dyshop.store.module.center.setting.extension.persenter.inf.ExtensionPresenterCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ExtensionListPersenter implements ExtensionListPersenterInf {
    private Activity mActivity;
    private Gson mGson;
    private ExtensionPresenterCallback callback;
    /**
     * Last list built by success; replaced on every response.
     */
    private List<ExtensionResponseDto.ExtensionInfo> extensionInfos;

    public ExtensionListPersenter(Activity mActivity, ExtensionPresenterCallback callback) {
        this.mActivity = mActivity;
        this.callback = callback;
        mGson = new Gson();
    }

    /**
     * 刷新数据
     */
    @Override
    public void refresh() {
        RequestParams params = new RequestParams("https://api.shop.example//api/ShopSpreadList");
        params.addBodyParameter("token", AppManager.getToken());
        RequestUtils.post(params, this);
    }

    @Override
    public void success(String result) {
        // Called first so the refresh spinner stops on every response, before any no-data message.
        callback.complete(null);
        // A response containing the server's no-data text skips JSON parsing and yields an empty
        // list plus a no-data message.
        if (result.contains(mActivity.getString(R.string.request_no_data))) {
            extensionInfos = new ArrayList<>();
            callback.complete(mActivity.getString(R.string.no_data));
        } else {
            try {
                ExtensionResponseDto responseDto = mGson.fromJson(result, ExtensionResponseDto.class);
                extensionInfos = responseDto.getMsg();
                // A missing or empty msg array becomes a new empty list.
                if (extensionInfos == null || extensionInfos.size() <= 0) {
                    extensionInfos = new ArrayList<>();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                extensionInfos = new ArrayList<>();
                callback.complete(mActivity.getString(R.string.no_data));
            }
        }
        callback.refreshSuccess(extensionInfos);
    }

    @Override
    public void fial(String fialMsg) {
        callback.fial(fialMsg);
    }

    @Override
    public void cancle() {
    }

    @Override
    public void loginOut() {
        callback.loginOut();
    }

}
