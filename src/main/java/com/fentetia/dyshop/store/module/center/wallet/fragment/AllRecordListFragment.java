/*
 * Shows the combined wallet history as a paged, pull-to-refresh list. A WalletPresenter fetches
 * pages and reports back through the WalletPresenterCallBack methods, which feed AllRecordAdapter
 * and stop the refresh spinner. A refresh starts 500 ms after the view is created, again whenever
 * the fragment becomes visible, on a swipe, and on loginRefresh; scrolling to the end asks the
 * presenter for the next page. The presenter's isLoadMore reply decides whether paging stays open
 * or a not_loading footer ends the list. onDestroyView cancels the presenter before unbinding the
 * views that the callbacks touch.
 */
package com.fentetia.dyshop.store.module.center.wallet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseFragment;
import com.fentetia.dyshop.store.data.dto.AllRecordDto;
import com.fentetia.dyshop.store.module.center.wallet.adapter.AllRecordAdapter;
import com.fentetia.dyshop.store.module.center.wallet.presenter.WalletPresenter;
import com.fentetia.dyshop.store.module.center.wallet.presenter.inf.WalletPresenterCallBack;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.T;

import java.util.ArrayList;
import java.util.List;

public class AllRecordListFragment extends BaseFragment implements WalletPresenterCallBack<AllRecordDto.AllRecord>, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private View contentView;
    @Bind(R.id.rv_wallet_list)
    RecyclerView rvWalletList;
    @Bind(R.id.srl_wallet)
    SwipeRefreshLayout srlWallet;
    WalletPresenter walletPresenter;
    /**
     * Page size handed to openLoadMore each time paging is reopened, in initAdapter,
     * refreshSuccess and isLoadMore.
     */
    private final int  pageSize = 15;

    private AllRecordAdapter allRecordAdapter;
    private List<AllRecordDto.AllRecord> recordList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_wallet_list,container,false);
        ButterKnife.bind(this,contentView);
        srlWallet.setColorSchemeResources(R.color.colorPrimary);
        initAdapter();
        // isCreate gates the refresh in setUserVisibleHint, so a visibility change that arrives
        // before the views are bound starts no request.
        isCreate = true;
        walletPresenter = new WalletPresenter(mActivity,this,"https://api.shop.example//api/DYShopAccountDetail");
        // The first load waits 500 ms on a handler for the current thread's looper, then shows the
        // spinner before calling the presenter's refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been destroyed, and unbound, in the meantime.
                if (srlWallet == null) {
                    return;
                }
                srlWallet.setRefreshing(true);
                walletPresenter.refresh();
            }
        },500);
        return contentView;
    }

    private void initAdapter(){
        // The empty view is inflated against the RecyclerView's parent to get layout params but is
        // not attached there; the adapter shows it while the list has no rows.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.empty_view, (ViewGroup) rvWalletList.getParent(), false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWalletList.setLayoutManager(linearLayoutManager);
        // recordList is only the adapter's starting list; later pages replace or extend the
        // adapter's data through setNewData and notifyDataChangedAfterLoadMore, not through this
        // field.
        recordList = new ArrayList<AllRecordDto.AllRecord>();
        allRecordAdapter = new AllRecordAdapter(mActivity,recordList);
        allRecordAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        allRecordAdapter.setOnLoadMoreListener(this);
        allRecordAdapter.setEmptyView(emptyView);
        allRecordAdapter.openLoadMore(pageSize,true);
        srlWallet.setOnRefreshListener(this);
        rvWalletList.setAdapter(allRecordAdapter);
    }

    @Override
    public void loginRefresh() {
        // Reloads from the first page with the spinner on, the same steps as onRefresh.
        srlWallet.setRefreshing(true);
        walletPresenter.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that came after the unbind would find rvWalletList and srlWallet null.
        walletPresenter.cancle();
        ButterKnife.unbind(this);
    }

    @Override
    public void refreshSuccess(List<AllRecordDto.AllRecord> data) {
        // complete(null) clears the dialog and spinner without a toast. setNewData replaces all
        // rows, and load-more is reopened because an earlier isLoadMore(false) may have closed it.
        complete(null);
        L.e("AllRecordListFragment refreshSuccess"+data.size());
        allRecordAdapter.setNewData(data);
        allRecordAdapter.openLoadMore(pageSize,true);
    }

    @Override
    public void loadMoreSuccess(List<AllRecordDto.AllRecord> data) {
        complete(null);
        // Appends the page and passes the presenter's isLoadMore flag, so the adapter keeps or
        // stops asking for further pages.
        allRecordAdapter.notifyDataChangedAfterLoadMore(data,walletPresenter.isLoadMore());
    }

    @Override
    public void isLoadMore(boolean isLoadMore) {
        // True reopens paging; false stops it and appends a not_loading footer that marks the end
        // of the list.
        if (isLoadMore){
            allRecordAdapter.openLoadMore(pageSize,true);
        }else {
            allRecordAdapter.notifyDataChangedAfterLoadMore(false);
            View notLoading = LayoutInflater.from(mActivity).inflate(R.layout.not_loading, (ViewGroup) rvWalletList.getParent(), false);
            allRecordAdapter.addFooterView(notLoading);
        }
    }

    @Override
    public void loginOut() {
        // A logged-out reply stops the progress UI first, then hands off to BaseFragment's
        // handlerLoginOut.
        complete(null);
        handlerLoginOut();
    }



    @Override
    public void fial(String fialMsg) {
        // A failure ends the progress UI and shows the message in a warning dialog titled "提示".
        complete(null);
        showWarningDialog("提示",fialMsg);
    }

    @Override
    public void complete(String completeMsg) {
        // Shared by every callback: dismisses dialogHelper's dialog, stops the swipe spinner, and
        // shows a toast only when completeMsg is non-null.
        L.d("AllRecordListFragment complete");
        dialogHelper.dissMissDialog();
        srlWallet.setRefreshing(false);
        if (completeMsg !=null){
            T.showToast(mActivity,completeMsg);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
         /*
            可见 = true
            不可见 = false
         */
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible refreshes only after onCreateView has set isCreate. The delayed
        // runnable repeats the null check in case the view is torn down within the 500 ms.
        if (isVisibleToUser) {
            if (isCreate) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (srlWallet == null) {
                            return;
                        }
                        srlWallet.setRefreshing(true);
                        walletPresenter.refresh();
                    }
                }, 500);
            }
        }
    }



    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the list is scrolled to its load-more point; the next page
        // arrives in loadMoreSuccess.
        walletPresenter.loadMore();
    }



    @Override
    public void onRefresh() {
        // Swipe-to-refresh; setRefreshing(true) keeps the spinner on until complete clears it.
        srlWallet.setRefreshing(true);
        walletPresenter.refresh();
    }
}
