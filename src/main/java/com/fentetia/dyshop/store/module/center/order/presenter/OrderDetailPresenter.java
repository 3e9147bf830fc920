/*
 * Tracks which kind of order-detail request is pending for a screen that supplies a callback and
 * an Activity; a Gson instance is created alongside them. Each of commitOrder, cancleOrder and
 * orderDeial only stores its code (COMMIT, CANCLE or DETAIL) in requestType, and the
 * ResponseListener methods have empty bodies.
 */
package com.fentetia.dyshop.store.module.center.order.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.module.center.order.presenter.inf.OrderDetailPresenterCallBack;
import com.fentetia.dyshop.store.module.center.order.presenter.inf.OrderDetailPresenterInf;

public class OrderDetailPresenter implements OrderDetailPresenterInf {

    private OrderDetailPresenterCallBack callBack;
    private Gson mGson;
    private Activity mActivity;

/**
 * Starts at 0, which matches none of DETAIL, COMMIT or CANCLE until one of the request methods
 * runs.
 */
private int requestType = 0;
    private final int DETAIL=1;
    private final int COMMIT=2;
    private final int CANCLE=3;


    public OrderDetailPresenter(OrderDetailPresenterCallBack callBack,Activity activity) {
        this.callBack=callBack;
        this.mActivity = activity;
        mGson = new Gson();
    }

    @Override
    public void success(String result) {
    }

    @Override
    public void cancle() {
    }

    @Override
    public void loginOut() {
    }

    @Override
    public void callPhone() {
    }

    @Override
    public void commitOrder() {
        requestType = COMMIT;
    }

    @Override
    public void cancleOrder() {
        requestType = CANCLE;
    }


    @Override
    public void orderDeial() {
        requestType=DETAIL;
    }

    @Override
    public void fial(String fialMsg) {

    }

}
