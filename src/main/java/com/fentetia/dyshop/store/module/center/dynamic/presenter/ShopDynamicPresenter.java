/*
 * Drives the shop dynamics screen: paged listing, picture upload and deletion. Each of these is a
 * POST through RequestUtils, with this presenter as the response listener. The single requestType
 * field records which operation started last, and success() dispatches on it. A call made while
 * another request is in flight overwrites both requestType and cancelable, so the first response
 * is parsed as the second kind. Paging keeps a window of startIndex and endIndex, 18 entries wide.
 * Parsed results and messages go back to the view through ShopDynamicPresenterCallBack.
 */
package com.fentetia.dyshop.store.module.center.dynamic.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.data.dto.DynamicInfoDto;
import com.fentetia.dyshop.store.data.dto.GlobalDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.dynamic.presenter.inf.ShopDynamicPresenterCallBack;
import com.fentetia.dyshop.store.module.center.dynamic.presenter.inf.ShopDynamicPresenterInf;
import com.fentetia.dyshop.store.utils.L;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ShopDynamicPresenter implements ShopDynamicPresenterInf {

    private ShopDynamicPresenterCallBack presenterCallBack;
    private Activity mActivity;
    private Gson gson;
    /**
     * Holds only the handle of the most recently started request.
     */
    private Callback.Cancelable cancelable;
    /*** 分页开始条数 */
    private int startIndex = 0;
    /*** 每页条数 */
    private int pageSize = 18;
    /*** 分页结束条数 */
    private int endIndex = 18;

    private final int REFRESH_DATA = 1;
    private final int LOAD_MORE_DATA = 2;
    /**
     * Read when the response arrives, not when the request is sent, so it must still describe the
     * request in flight.
     */
    private int requestType = REFRESH_DATA;


    public ShopDynamicPresenter(ShopDynamicPresenterCallBack presenterCallBack, Activity activity) {
        this.presenterCallBack = presenterCallBack;
        this.mActivity = activity;
        gson = new Gson();
    }


    @Override
    public void refresh() {
        // A refresh always restarts the window at 0 to 18, whatever page was loaded before.
        requestType = REFRESH_DATA;
        startIndex = 0;
        endIndex = pageSize;
        getDataFromServer();
    }

    private void getDataFromServer() {
        RequestParams params = new RequestParams("https://api.store.example//api/SelectNotice");
        // Every request sends the current token from AppManager.
        params.addBodyParameter("token", AppManager.getToken());
        params.addBodyParameter("startIndex", "" + startIndex);
        params.addBodyParameter("endIndex", "" + endIndex);
        cancelable = RequestUtils.post(params, this);
    }

    /**
     * These values differ from REFRESH_DATA and LOAD_MORE_DATA so that success() can route each
     * response to its parser.
     */
    private final int DELETE_DATA = 3;
    private final int ADD_DATA = 4;

    @Override
    public void loadMore() {
        requestType = LOAD_MORE_DATA;
        // The window advances before the request is sent; fial() moves it back if the request fails.
        startIndex += pageSize;
        // Example: after a refresh the window is 0 to 18. The first loadMore moves it to 18 to 36
        // and the second to 36 to 54.
        endIndex += pageSize;
        getDataFromServer();
    }

    @Override
    public void uploadFile(String filePath) {
        File file = new File(filePath);
        // If the file is missing, no request is sent and no callback fires, and requestType keeps
        // its previous value.
        if (file.exists()) {
            requestType = ADD_DATA;
            RequestParams params = new RequestParams("https://api.store.example//api/DYShopNotice");
            params.setMultipart(true);
            // The part name is the absolute path with its slashes removed; for example,
            // /sdcard/a.jpg becomes "sdcarda.jpg".
            params.addBodyParameter(file.getAbsolutePath().replace("/",""), file);
            params.addBodyParameter("token", AppManager.getToken());
            cancelable = RequestUtils.post(params, this);
        }
    }

    @Override
    public void deleteFile(int snid) {
        requestType = DELETE_DATA;
        RequestParams params = new RequestParams("https://api.store.example//api/DeleteNotice");
        params.addBodyParameter("snid", "" + snid);
        params.addBodyParameter("token", AppManager.getToken());
        cancelable = RequestUtils.post(params, this);
    }

    @Override
    public void loginOut() {
        // complete(null) runs before loginOut, so the view finishes its pending state first.
        presenterCallBack.complete(null);
        presenterCallBack.loginOut();
    }

    @Override
    public void success(String result) {
        // Unknown types fall to default and the response is ignored.
        switch (requestType) {
            case REFRESH_DATA:
                parserRefreshData(result);
                L.e("ShopDynamicPresenter",result);
                break;
            case LOAD_MORE_DATA:
                parserLoadMoreData(result);
                break;
            case DELETE_DATA:
                parserDeleteData(result);
                break;
            case ADD_DATA:
                parserAddData(result);
                break;
            default:
                break;
        }
    }

    private void parserAddData(String result) {
        try {
            GlobalDto globalDto = gson.fromJson(result, GlobalDto.class);
            // Only a retvalue of "-1" counts as failure; any other value, including null, reports
            // success.
            if ("-1".equals(globalDto.getRetvalue())) {
                presenterCallBack.fial("上传失败");
            } else {
                presenterCallBack.uploadSuccess();
                presenterCallBack.complete("上传成功");
            }
        } catch (Exception e) {
            // A parse error is reported as the same upload failure message.
            e.printStackTrace();
            presenterCallBack.fial("上传失败");
        }
    }

    private void parserDeleteData(String result) {
        try {
            GlobalDto globalDto = gson.fromJson(result, GlobalDto.class);
            if ("-1".equals(globalDto.getRetvalue())) {
                presenterCallBack.fial("删除失败");
            } else {
                presenterCallBack.deleteSuccess();
                presenterCallBack.complete("删除成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenterCallBack.fial("删除失败");
        }
    }


    private void parserLoadMoreData(String result) {
        // The server's no-data marker text is checked before any JSON parsing; when it is present,
        // the reply is not parsed as a list.
        if (result.contains("无此数据")) {
            // 加载完毕
            presenterCallBack.complete(mActivity.getString(R.string.no_data));
        } else {
            DynamicInfoDto dynamicInfoDto = gson.fromJson(result, DynamicInfoDto.class);
            List<DynamicInfoDto.DynamicInfo> msg = dynamicInfoDto.getMsg();
            if (msg != null && msg.size() > 0) {
                presenterCallBack.loadMoreSuccess(msg);
                // A short page marks the end; for example, 12 entries against a page size of 18
                // turns load more off.
                if (msg.size() < pageSize) {
                    presenterCallBack.isLoadMore(false);
                } else {
                    presenterCallBack.isLoadMore(true);
                }
            } else {
                presenterCallBack.complete(mActivity.getString(R.string.no_data));
            }
        }
    }

    private void parserRefreshData(String result) {
        if (result.contains("无此数据")) {
            // 加载完毕
            presenterCallBack.refreshSuccess(null);
            presenterCallBack.complete(mActivity.getString(R.string.no_data));
        } else {
            DynamicInfoDto dynamicInfoDto = gson.fromJson(result, DynamicInfoDto.class);
            List<DynamicInfoDto.DynamicInfo> msg = dynamicInfoDto.getMsg();
            if (msg!=null&&msg.size() >0) {
                // complete(null) is sent before the new list, and isLoadMore follows the list.
                presenterCallBack.complete(null);
                presenterCallBack.refreshSuccess(msg);
                if (msg.size() < pageSize) {
                    presenterCallBack.isLoadMore(false);
                } else {
                    presenterCallBack.isLoadMore(true);
                }
            } else {
                presenterCallBack.complete(mActivity.getString(R.string.no_data));
            }
        }
    }

    @Override
    public void fial(String fialMsg) {
        // Only a failed load more rolls the window back, for example from 18 to 36 back to 0 to
        // 18, so retrying requests the same page.
        if (requestType == LOAD_MORE_DATA) {
            startIndex -= pageSize;
            endIndex -= pageSize;
        }
        presenterCallBack.fial(fialMsg);
    }

    @Override
    public void cancle() {
        // Only the latest request can be cancelled, since each new request replaces this handle.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }
}
