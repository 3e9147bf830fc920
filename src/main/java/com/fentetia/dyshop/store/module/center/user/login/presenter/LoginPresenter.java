/*
 * Sends the login request and turns the server's reply into one of the activity's callbacks. login
 * builds a key-sorted map of the account and encrypted password, signs it with the account, and
 * posts the account, signature and encrypted password through RequestUtils. RequestUtils reports
 * back to success or fial on this object. success reads the raw JSON by matching the retvalue
 * text, stores the shop info in AppManager, and picks location or jumpToMain depending on whether
 * a latitude is set.
 */
package com.fentetia.dyshop.store.module.center.user.login.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.data.dto.GlobalDto;
import com.fentetia.dyshop.store.data.dto.ShopInfoDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.global.sign.Signature;
import com.fentetia.dyshop.store.module.center.user.login.presenter.inf.LoginPresenterCallBack;
import com.fentetia.dyshop.store.module.center.user.login.presenter.inf.LoginPresenterInf;
import com.fentetia.dyshop.store.utils.L;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

public class LoginPresenter implements LoginPresenterInf {
    private LoginPresenterCallBack presenterCallBack;
    private Gson mGson;
    private Context context;

    public LoginPresenter(LoginPresenterCallBack presenterCallBack, Context context){
        this.presenterCallBack = presenterCallBack;
        mGson = new Gson();
        // Only the application context is kept, not the activity passed in.
        this.context = context.getApplicationContext();
    }


    @Override
    public void login(String account, String password) {
        // TreeMap keeps the entries ordered by key, so account comes before password in the map
        // given to Signature.signature.
        Map<String, String> map = new TreeMap<>();
        map.put("account",account);
        map.put("password",SecureHelper.Encrypt(password));
        String sign = Signature.signature(map,account);
        map.containsValue("");
        L.e("注册","生成的签名："+sign);
        RequestParams params = new RequestParams("https://api.shop-backend.example//api/Login");
        params.addBodyParameter("account",account);
        params.addBodyParameter("sign",sign);
        params.addBodyParameter("password",SecureHelper.Encrypt(password));
        RequestUtils.post(params,this);
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void success(String result) {
        // Matches the exact text "retvalue":"-1" with a quoted value. A reply that matches neither
        // branch triggers no callback, and the loading dialog stays open.
        if (result.contains("\"retvalue\":\"-1\"")) {
            GlobalDto globalDto = mGson.fromJson(result, GlobalDto.class);
            presenterCallBack.fial(globalDto.getMsg());
        } else if (result.contains("\"retvalue\":\"0\"")){
            ShopInfoDto shopInfo = mGson.fromJson(result, ShopInfoDto.class);

            // A shop id of 0 counts as a failure, and the shop info is not stored.
            if (shopInfo.getMsg().getShopid() == 0){
                presenterCallBack.fial("服务器发送错误");
                return;
            }
            AppManager.setShopInfo(shopInfo);

            // Latitude that is either empty or null leads to the location step. Any other value
            // goes straight to the main screen.
            if ("".equals(shopInfo.getMsg().getLatitude()) || shopInfo.getMsg().getLatitude() == null){
                presenterCallBack.location();
            } else {
                presenterCallBack.jumpToMain();
            }
        }
    }

    @Override
    public void fial(String fialMsg) {
        // Forwards request failures reported by RequestUtils to the activity, which shows them in
        // its warning dialog.
        presenterCallBack.fial(fialMsg);
    }

    @Override
    public void cancle() {

    }

}
