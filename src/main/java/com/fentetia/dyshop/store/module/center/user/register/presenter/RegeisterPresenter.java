/*
 * Registers a shop with two chained POSTs that share one Cancelable and the requestType flag.
 * register sends the signed form. When parserRegister sees retvalue "0", it reports
 * registerSuccess and at once calls commitPio with the returned qrcode. commitPio switches
 * requestType, so the next success, fial or loginOut goes to the location handlers. Errors in the
 * first step go to registerFial or fial, and errors in the second go to pioFial.
 */
package com.fentetia.dyshop.store.module.center.user.register.presenter;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.data.dto.GlobalDto;
import com.fentetia.dyshop.store.data.dto.RegisterRequestDto;
import com.fentetia.dyshop.store.data.dto.RegisterResponseDto;
import com.fentetia.dyshop.store.module.center.user.register.presenter.inf.RegeisterPresenterInf;
import com.fentetia.dyshop.store.module.center.user.register.presenter.inf.RegisterPresenterCallBack;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.SPUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 店铺注册presenter。注册成功后接着上传店铺位置（CodeService 定位后保存在 "latitude" /
 * "longitude" 里的经纬度），位置上传的结果决定何时进入注册成功页。
 */
public class RegeisterPresenter implements RegeisterPresenterInf {
    private RegisterPresenterCallBack presenterCallBack;
    private Gson mGson;
    /**
     * Holds whichever request was posted last, so cancle stops only that one.
     */
    private Callback.Cancelable cancelable;

    /**
     * These tag which request is in flight. requestType is set before each post, so the shared
     * response methods pick the matching parser and failure callback.
     */
    private final int REGISTER = 1;
    private final int COMMIT_PIO = 2;
    private int requestType = REGISTER;

    public RegeisterPresenter(RegisterPresenterCallBack presenterCallBack) {
        this.presenterCallBack = presenterCallBack;
        mGson = new Gson();
    }

    @Override
    public void register(RegisterRequestDto registerRequestDto) {
        // Reset on every register call, so a retry after any earlier step is treated as a
        // registration again.
        requestType = REGISTER;
        // The body holds exactly the signed fields of RegisterRequestDto, under the same names,
        // plus the sign the dto computed from them with contactsphone as the key.
        RequestParams params = new RequestParams("http://api.shop.example//api/DYShopRegister");
        params.addBodyParameter("shopname", registerRequestDto.getShopName());
        params.addBodyParameter("companyname", registerRequestDto.getCompanyname());
        params.addBodyParameter("shopphone", registerRequestDto.getShopphone());
        params.addBodyParameter("contactsname", registerRequestDto.getContactsname());
        params.addBodyParameter("contactsphone", registerRequestDto.getContactsphone());
        params.addBodyParameter("shopaddress", registerRequestDto.getShopaddress());
        params.addBodyParameter("password", registerRequestDto.getPassword());
        params.addBodyParameter("paypass", registerRequestDto.getPaypass());
        params.addBodyParameter("promoter", registerRequestDto.getPromoter());
        params.addBodyParameter("sign", registerRequestDto.getSign());
        cancelable = RequestUtils.post(params, this);
    }

    /**
     * 上传新店铺的位置
     *
     * @param qrcode 注册返回的店铺二维码（qrcode），用来指明是哪个店铺
     */
    @Override
    public void commitPio(String qrcode) {
        requestType = COMMIT_PIO;
        // The presenter holds no Context, so the preferences are read through the application
        // that xUtils was initialised with.
        String latitude = (String) SPUtils.get(x.app(), "latitude", "");
        // If nothing was saved under these keys, the defaults are posted as they are.
        String longitude = (String) SPUtils.get(x.app(), "longitude", "");
        L.e("RegeisterPresenter", "上传位置：" + latitude + "," + longitude);
        RequestParams params = new RequestParams("http://api.shop.example//api/DYShopLocation");
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("longitude", longitude);
        // Here the shop is identified by its qrcode rather than by a session token.
        params.addBodyParameter("qrcode", qrcode);
        cancelable = RequestUtils.post(params, this);
    }

    @Override
    public void success(String result) {
        L.e("RegeisterPresenter", result);
        // The branch follows requestType as last set by register or commitPio.
        switch (requestType) {
            case REGISTER:
                parserRegister(result);
                break;
            case COMMIT_PIO:
                parserPio(result);
                break;
            default:
                break;
        }
    }

    private void parserRegister(String result) {
        RegisterResponseDto responseDto = mGson.fromJson(result, RegisterResponseDto.class);
        if ("0".equals(responseDto.getRetvalue())) {
            // registerSuccess is reported before the location upload begins. pioSuccess or pioFial
            // later signals that the upload has ended.
            presenterCallBack.registerSuccess();
            // This call switches requestType to COMMIT_PIO, so it must come after everything else
            // in the register handling.
            commitPio(responseDto.getQrcode());
        } else {
            presenterCallBack.registerFial(responseDto.getMsg());
        }
    }

    private void parserPio(String result) {
        GlobalDto globalDto = mGson.fromJson(result, GlobalDto.class);
        if ("0".equals(globalDto.getRetvalue())) {
            presenterCallBack.pioSuccess();
        } else {
            // A location upload the server rejects is still reported through pioFial, not
            // registerFial.
            presenterCallBack.pioFial(globalDto.getMsg());
        }
    }

    @Override
    public void fial(String fialMsg) {
        // The shop already exists once the location upload runs, so that failure still leads to
        // the success screen through pioFial.
        if (requestType == COMMIT_PIO) {
            presenterCallBack.pioFial(fialMsg);
        } else {
            presenterCallBack.fial(fialMsg);
        }
    }

    @Override
    public void cancle() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void loginOut() {
        // A session expiry is reported with a fixed message as a failure of whichever step was
        // running.
        if (requestType == COMMIT_PIO) {
            presenterCallBack.pioFial("登陆失效");
        } else {
            presenterCallBack.registerFial("登陆失效");
        }
    }
}
