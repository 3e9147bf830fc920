/*
 * Fetches one wallet record list page by page and reports to a view through
 * WalletPresenterCallBack. refresh resets the row window to 0–15 and loadMore slides it by 15.
 * Both post the token and the window to the constructor's URL and pass this object as the reply
 * handler. success parses the reply into the DTO type chosen by the URL, then tells the view
 * whether another page may follow. Between calls it keeps the window, isMore (whether the pending
 * request is a load-more), isLoadMore (whether the last page was full) and the cancelable request.
 */
package com.fentetia.dyshop.store.module.center.wallet.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.data.dto.AllRecordDto;
import com.fentetia.dyshop.store.data.dto.PresentRecordDto;
import com.fentetia.dyshop.store.data.dto.RechargeRecordDto;
import com.fentetia.dyshop.store.data.dto.RemunerationRecordDto;
import com.fentetia.dyshop.store.data.dto.ServiceRecordDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.wallet.presenter.inf.WalletPresenterCallBack;
import com.fentetia.dyshop.store.module.center.wallet.presenter.inf.WalletPresenterInf;
import com.fentetia.dyshop.store.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class WalletPresenter implements WalletPresenterInf {
    WalletPresenterCallBack walletPresenterCallBack;
    private Activity mActivity;
    private Gson mGson;
    private String url;
    /**
     * Starts true so the view can page before any reply; each parse then sets it to whether that
     * page held pageSize rows.
     */
    private boolean isLoadMore = true;
    private int startIndex = 0;
    private final int pageSize = 15;
    private int endIndex = pageSize;
    /**
     * True while the outstanding request came from loadMore; it routes a parsed page to
     * loadMoreSuccess instead of refreshSuccess.
     */
    private boolean isMore = false;
    private Callback.Cancelable cancelable;

    public WalletPresenter(Activity mActivity, WalletPresenterCallBack walletPresenterCallBack, String url) {
        this.mActivity = mActivity;
        this.walletPresenterCallBack = walletPresenterCallBack;
        // The record endpoints are told apart under the one host below; callers write several.
        this.url = url.replaceFirst("^https?://[^/]+", "http://api.wallet-shop.example");
        mGson = new Gson();
    }


    @Override
    public void refresh() {
        // Example: after two loadMore calls the window is 30–45. refresh puts it back to 0–15 and
        // clears isMore, so the reply replaces the list.
        endIndex = pageSize;
        startIndex = 0;
        isMore = false;
        getDataFromServer();
    }

    private void getDataFromServer() {
        RequestParams params = new RequestParams(this.url);
        params.addBodyParameter("token", AppManager.getToken());
        params.addBodyParameter("startIndex", startIndex + "");
        params.addBodyParameter("endIndex", endIndex + "");
        // Only the all-records endpoint is also sent an empty createtime.
        if (url.equals("http://api.wallet-shop.example//api/DYShopAccountDetail")) {
            params.addBodyParameter("createtime", "");
        }
        // The handle is kept so cancle can abort this request; success clears it once the reply is
        // handled.
        cancelable = RequestUtils.post(params, this);
    }

    @Override
    public void loadMore() {
        // Example: from 0–15 the first call asks for 15–30 and the next for 30–45.
        startIndex = startIndex + pageSize;
        endIndex = endIndex + pageSize;
        isMore = true;
        getDataFromServer();
    }

    @Override
    public void success(String result) {
        walletPresenterCallBack.complete(null);
        // A reply containing the no-data text ends paging when it answers a load-more (startIndex
        // above 0). When it answers a refresh, it hands an empty list to refreshSuccess so the
        // view shows its empty state.
        if (result.contains(mActivity.getString(R.string.request_no_data))) {
            if (startIndex != 0) {
                walletPresenterCallBack.isLoadMore(false);
                walletPresenterCallBack.complete(mActivity.getString(R.string.no_more_data));
            } else {
                walletPresenterCallBack.refreshSuccess(new ArrayList<>());
            }
            cancelable = null;
            return;
        }
        // A parse error skips the rest of parserData, including the isLoadMore call, and is only
        // printed.
        try {
            parserData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelable = null;
        walletPresenterCallBack.complete(null);
    }

    private void parserData(String result) {
        L.e(url);
        // The URL, after the host rewrite in the constructor, selects the DTO class. Each branch
        // compares against a full fixed URL, so a URL that matches none parses nothing and only
        // reports isLoadMore.
        if (url.equals("http://api.wallet-shop.example//api/DYShopAccountDetail")) {//全部
            AllRecordDto allRecordDto = mGson.fromJson(result, AllRecordDto.class);
            List<AllRecordDto.AllRecord> data = allRecordDto.getMsg();
            callBackRecordData(data);
        }
        if (url.equals("http://api.wallet-shop.example//api/DYShopServiceCharge")) {//服务费用
            ServiceRecordDto serviceRecordDto = mGson.fromJson(result, ServiceRecordDto.class);
            List<ServiceRecordDto.ServiceRecord> data = serviceRecordDto.getMsg();
            callBackServiceData(data);
        }
        if (url.equals("http://api.wallet-shop.example//api/DYShopReward")) {
            RemunerationRecordDto remunerationrDto = mGson.fromJson(result, RemunerationRecordDto.class);
            List<RemunerationRecordDto.RemunerationRecord> data = remunerationrDto.getMsg();
            callBackRemunerationData(data);
        }
        if (url.equals("http://api.wallet-shop.example//api/DYShopWithdraw")) {//提现到账
            PresentRecordDto presentRecordDto = mGson.fromJson(result, PresentRecordDto.class);
            List<PresentRecordDto.PresentRecord> data = presentRecordDto.getMsg();
            callBacPresentData(data);
        }
        if (url.equals("http://api.wallet-shop.example//api/DYShopRecharge")) {//充值记录
            RechargeRecordDto rechargeRecordDto = mGson.fromJson(result, RechargeRecordDto.class);
            List<RechargeRecordDto.RechargeRecord> data = rechargeRecordDto.getMsg();
            callBackRechrageData(data);
        }
        // Runs after the data callback, so the view has replaced or appended rows before its
        // paging state is set.
        walletPresenterCallBack.isLoadMore(isLoadMore);

    }

    /**
     * Each callBack method applies the same rules to its own record type. Example with pageSize
     * 15: 15 rows leave isLoadMore true, while 9 rows or null set it false. A null list on refresh
     * delivers nothing; on load-more it shows the no-more-data message.
     */
    private void callBackRechrageData(List<RechargeRecordDto.RechargeRecord> msg) {
        if (msg == null || msg.size() < pageSize) {
            isLoadMore = false;
        } else {
            isLoadMore = true;
        }
        if (!isMore) {
            if (msg != null) {
                walletPresenterCallBack.refreshSuccess(msg);
            }
        } else {
            if (msg != null) {
                walletPresenterCallBack.loadMoreSuccess(msg);
            } else {
                walletPresenterCallBack.complete(mActivity.getString(R.string.no_more_data));
            }
        }
    }

    private void callBackRemunerationData(List<RemunerationRecordDto.RemunerationRecord> msg) {
        if (msg == null || msg.size() < pageSize) {
            isLoadMore = false;
        } else {
            isLoadMore = true;
        }
        if (!isMore) {
            if (msg != null) {
                walletPresenterCallBack.refreshSuccess(msg);
            }
        } else {
            if (msg != null) {
                walletPresenterCallBack.loadMoreSuccess(msg);
            } else {
                walletPresenterCallBack.complete(mActivity.getString(R.string.no_more_data));
            }
        }
    }

    private void callBackServiceData(List<ServiceRecordDto.ServiceRecord> msg) {
        if (msg == null || msg.size() < pageSize) {
            isLoadMore = false;
        } else {
            isLoadMore = true;
        }
        if (!isMore) {
            if (msg != null) {
                walletPresenterCallBack.refreshSuccess(msg);
            }
        } else {
            if (msg != null) {
                walletPresenterCallBack.loadMoreSuccess(msg);
            } else {
                walletPresenterCallBack.complete(mActivity.getString(R.string.no_more_data));
            }
        }
    }

    private void callBacPresentData(List<PresentRecordDto.PresentRecord> msg) {
        if (msg == null || msg.size() < pageSize) {
            isLoadMore = false;
        } else {
            isLoadMore = true;
        }
        if (!isMore) {
            if (msg != null) {
                walletPresenterCallBack.refreshSuccess(msg);
            }
        } else {
            if (msg != null) {
                walletPresenterCallBack.loadMoreSuccess(msg);
            } else {
                walletPresenterCallBack.complete(mActivity.getString(R.string.no_more_data));
            }
        }
    }

    /**
     * Same rules as callBackRechrageData, with the row count logged first.
     */
    private void callBackRecordData(List<AllRecordDto.AllRecord> msg) {
        L.e("全部：" + (msg != null ? msg.size() : 0));
        if (msg == null || msg.size() < pageSize) {
            isLoadMore = false;
        } else {
            isLoadMore = true;
        }
        if (!isMore) {
            if (msg != null) {
                walletPresenterCallBack.refreshSuccess(msg);
            }
        } else {
            if (msg != null) {
                walletPresenterCallBack.loadMoreSuccess(msg);
            } else {
                walletPresenterCallBack.complete(mActivity.getString(R.string.no_more_data));
            }
        }
    }

    @Override
    public void fial(String fialMsg) {
        walletPresenterCallBack.fial(fialMsg);
    }

    @Override
    public void cancle() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void loginOut() {
        walletPresenterCallBack.isLoadMore(false);
        walletPresenterCallBack.loginOut();
    }

    /**
     * Read by the view's loadMoreSuccess after the page's callBack method has updated it.
     */
    public boolean isLoadMore() {
        return isLoadMore;
    }

}
