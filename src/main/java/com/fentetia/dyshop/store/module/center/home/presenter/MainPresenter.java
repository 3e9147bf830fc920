package com.fentetia.dyshop.store.module.center.home.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.GlobalDto;
import com.fentetia.dyshop.store.data.dto.UpdateShopImageDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.home.presenter.inf.MainPresenterCallBack;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.SPUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 主页presenter：上传门面图片。上传成功后把新图片名写回登录信息，并把图片地址保存到
 * "shop_img_url"，MainFragment 从那里读取并显示。
 */
public class MainPresenter implements ResponseListener {
    private Activity mActivity;
    private MainPresenterCallBack callBack;
    private Gson mGson;
    private Callback.Cancelable cancelable;

    public MainPresenter(Activity activity, MainPresenterCallBack callBack) {
        this.mActivity = activity;
        this.callBack = callBack;
        mGson = new Gson();
    }

    /**
     * 上传门面图片
     *
     * @param path 裁剪后图片的路径
     */
    public void uploadShopPhoto(String path) {
        callBack.lodingMessage("正在上传图片，请稍候...");
        RequestParams params = new RequestParams("http://api.shop.example//api/DYShopPhoto");
        // The file goes as a multipart part, so the form is sent multipart as well.
        params.setMultipart(true);
        params.addBodyParameter("token", AppManager.getToken());
        params.addBodyParameter("file", new File(path));
        cancelable = RequestUtils.post(params, this);
    }

    @Override
    public void success(String result) {
        L.e("MainPresenter", result);
        // A failure reply carries msg as text, which does not fit UpdateShopImageDto's msg
        // object, so it is read as a GlobalDto.
        if (result.contains("\"retvalue\":\"-1\"")) {
            GlobalDto globalDto = mGson.fromJson(result, GlobalDto.class);
            callBack.fial(globalDto.getMsg());
            return;
        }
        UpdateShopImageDto imageDto = mGson.fromJson(result, UpdateShopImageDto.class);
        String picname = imageDto.getPicname();
        AppManager.getShopInfo().getMsg().setPicture(picname);
        // Built the same way as MainFragment builds it at start; the time query gives a new URL
        // so the image loader does not show the old cached picture.
        String mShopImageUrl = "http://api.storefront.example//Image/shoppic/" + picname + "?" + System.currentTimeMillis();
        SPUtils.put(mActivity, "shop_img_url", mShopImageUrl);
        callBack.uploadShopPhotoSuccess();
        callBack.complete("上传成功");
    }

    @Override
    public void fial(String fialMsg) {
        callBack.fial(fialMsg);
    }

    @Override
    public void cancle() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void loginOut() {
        callBack.complete(null);
        callBack.loginOut();
    }
}
