/*
 * Pages an order list for one order state from the server and hands the results to an
 * OrderPresenterCallBack. refreshOrder, screenOrder and loadMoreOrder each set the index window
 * and requestType, then build fresh RequestParams. Each then calls getDataFromServer, which adds
 * the shared fields and posts with this presenter as the listener. The reply comes back through
 * success, fial or loginOut, and success uses requestType to choose which list callback gets the
 * parsed orders. Because requestType and the window are shared fields, a reply is routed by
 * whichever request was started last.
 */
package com.fentetia.dyshop.store.module.center.order.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.data.dto.OrderListDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.order.presenter.inf.OrderPresenterCallBack;
import com.fentetia.dyshop.store.module.center.order.presenter.inf.OrderPresenterInf;
import com.fentetia.dyshop.store.utils.L;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public final class OrderPresenter implements OrderPresenterInf {
    private OrderPresenterCallBack callBack;
    private Gson mGson;
    private Context mContext;
    private int orderState;
    private String url;

    // 根据每次请求的类型,回调不同接口
    private final int REFRESH = 1428;
    private final int LOAD_MORE = 1420;
    private final int SCREEN = 1421;
    private int requestType = REFRESH;

    /**
     * The window runs from startIndex to endIndex, one page wide: 0 and 15 after a refresh or
     * screen, and 15 and 30 after the first load-more.
     */
    private int startIndex = 0;
    private final int pageSize = 15;
    private int endIndex = pageSize;
    /**
     * A null value means no time filter. screenOrder sets it, refreshOrder clears it, and
     * loadMoreOrder sends it again so later pages stay filtered.
     */
    private String besttime = null;

    private RequestParams params;
    /**
     * Handle of the last post, used by cancle. It is cleared when a failure arrives or when the
     * server reports no data.
     */
    private Callback.Cancelable cancelable;
    /**
     * Starts true and is recomputed from each reply; it is exposed through isLoadMore().
     */
    private boolean isLoadMore = true;

    public OrderPresenter(int orderState, Context ctx, OrderPresenterCallBack callBack, String url) {
        this.orderState = orderState;
        this.mContext = ctx;
        this.callBack = callBack;
        this.url = url;
        mGson = new Gson();
    }

    @Override
    public void refreshOrder() {
        // A refresh drops any screen filter and goes back to the first page.
        besttime = null;
        startIndex = 0;
        endIndex = pageSize;
        requestType = REFRESH;
        params = new RequestParams(url);
        getDataFromServer();
    }

    @Override
    public void screenOrder(String besttime) {
        this.besttime = besttime;
        requestType = SCREEN;
        params = new RequestParams(url);
        startIndex = 0;
        endIndex = pageSize;
        params.addBodyParameter("besttime",besttime);
        getDataFromServer();
    }

    @Override
    public void loadMoreOrder() {
        // Both ends move by one page, so the window shifts from 0–15 to 15–30 and then 30–45, and
        // so on.
        startIndex += pageSize;
        endIndex += pageSize;
        requestType = LOAD_MORE;
        params = new RequestParams(url);
        if (besttime != null) params.addBodyParameter("besttime", besttime);
        getDataFromServer();
    }

    @Override
    public void success(String result) {
        // Every reply first calls complete(null) before any data is reported.
        callBack.complete(null);
        // An empty result is recognised by the reply text containing the localized request_no_data
        // string, not by parsing.
        if (result.contains(mContext.getString(R.string.request_no_data))) {
            cancelable = null;
            isLoadMore = false;
            // When startIndex is 0, the first page is empty and the view gets an empty list
            // through refreshSuccess, even for a screen request. On later pages, paging is
            // switched off and the no_more_data message is passed to complete instead.
            if (startIndex == 0) {
                L.d("startIndex:"+startIndex);
                callBack.refreshSuccess(new ArrayList<OrderListDto.OrderInfo>());
            }else{
                callBack.isLoadMore(false);
                callBack.complete(mContext.getString(R.string.no_more_data));
            }
            // Both empty cases end with complete("-1").
            callBack.complete("-1");
        } else {
            try {
                // Parse errors are printed and swallowed, so no list callback or isLoadMore call
                // follows a malformed reply.
                parserData(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parserData(String result) throws Exception {
        OrderListDto dto;
        dto = mGson.fromJson(result, OrderListDto.class);
        // Fewer than 15 orders marks the last page. Exactly 15 keeps paging on, even if the next
        // page turns out empty; the no-data branch in success then handles it.
        if (dto.getMsg().size() < pageSize) {
            isLoadMore = false;
        } else {
            isLoadMore = true;
        }
        switch (requestType) {
            case SCREEN:
                callBack.screenSuccess(dto.getMsg());
                break;
            case LOAD_MORE:
                callBack.loadMoreSuccess(dto.getMsg());
                break;
            case REFRESH:
                callBack.refreshSuccess(dto.getMsg());
                break;
        }
        // Reported after the list callback, so the view already holds the new orders when paging
        // is switched on or off.
        callBack.isLoadMore(isLoadMore);
    }

    @Override
    public void fial(String fialMsg) {
        callBack.fial(fialMsg);
        // The handle is dropped after the view is told, so a later cancle does nothing for this
        // request.
        cancelable = null;
    }

    @Override
    public void cancle() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void loginOut() {
        // The view is told loading is complete and paging is off before it handles the logout.
        callBack.complete(null);
        callBack.isLoadMore(false);
        callBack.loginOut();
    }

    /**
     * 从服务器获取数据
     */
    private void getDataFromServer() {
        // These fields are added to whatever params the caller prepared, which may already hold
        // besttime. The token is read fresh on each request.
        params.addBodyParameter("orderstate", "" + orderState);
        params.addBodyParameter("token", AppManager.getToken());
        params.addBodyParameter("startIndex", "" + startIndex);
        params.addBodyParameter("endIndex", "" + endIndex);
        cancelable = RequestUtils.post(params, this);
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }
}
