/*
 * Shows remuneration records in a vertical list that supports pull-to-refresh and loads further
 * pages as it is scrolled, with data from a WalletPresenter. A swipe, loginRefresh or the page
 * becoming visible calls refresh(), and reaching the end of the list calls loadMore(). The
 * presenter replies through the WalletPresenterCallBack methods, each of which starts with
 * complete(null) to stop the spinner and dialog. onCreateView must bind views, build the adapter
 * and create the presenter before any refresh; setUserVisibleHint checks isCreate for this.
 */
package com.fentetia.dyshop.store.module.center.wallet.fragment;

import android.os.Bundle;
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
import com.fentetia.dyshop.store.data.dto.RemunerationRecordDto;
import com.fentetia.dyshop.store.module.center.wallet.adapter.RemunerationRecordAdapter;
import com.fentetia.dyshop.store.module.center.wallet.presenter.WalletPresenter;
import com.fentetia.dyshop.store.module.center.wallet.presenter.inf.WalletPresenterCallBack;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.T;

import java.util.ArrayList;
import java.util.List;

public class RemunerationRecordListFragment extends BaseFragment implements WalletPresenterCallBack<RemunerationRecordDto.RemunerationRecord>, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private View contentView;
    @Bind(R.id.rv_wallet_list)
    RecyclerView rvWalletList;
    @Bind(R.id.srl_wallet)
    SwipeRefreshLayout srlWallet;
    private RemunerationRecordAdapter remunerationRecordAdapter;
    private List<RemunerationRecordDto.RemunerationRecord> dataLists;
    WalletPresenter walletPresenter;
    /**
     * Page size given to load-more at setup, after each refresh and whenever the presenter says
     * more pages exist.
     */
    private final int pageSize = 15;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_wallet_list, container, false);
        // Runs before the colour call and initAdapter, because both dereference the bound views.
        ButterKnife.bind(this, contentView);
        srlWallet.setColorSchemeResources(R.color.colorPrimary);
        initAdapter();
        // Set after the views and adapter are ready, so setUserVisibleHint knows when it may
        // refresh.
        isCreate = true;
        walletPresenter = new WalletPresenter(mActivity, this, "http://api.shop.example//api/DYShopReward");
        return contentView;
    }

    /**
     * Builds the list once per created view. The empty view borrows layout params from the
     * RecyclerView's parent without being attached to it. setAdapter comes last, so the adapter
     * arrives fully configured with its empty view, animation, load-more listener and page size.
     */
    private void initAdapter() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.empty_view, (ViewGroup) rvWalletList.getParent(), false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWalletList.setLayoutManager(linearLayoutManager);
        // A fresh, empty backing list for each new view; refreshSuccess replaces the adapter's
        // data through setNewData.
        dataLists = new ArrayList<>();
        remunerationRecordAdapter = new RemunerationRecordAdapter(mActivity, dataLists);
        remunerationRecordAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        remunerationRecordAdapter.setOnLoadMoreListener(this);
        remunerationRecordAdapter.setEmptyView(view);
        remunerationRecordAdapter.openLoadMore(pageSize, true);
        srlWallet.setOnRefreshListener(this);
        rvWalletList.setAdapter(remunerationRecordAdapter);
    }

    /**
     * Does what a pull-down does: turns on the spinner and has the presenter reload.
     */
    @Override
    public void loginRefresh() {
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

    /**
     * Replaces the displayed list with the new data and reopens load-more, in case an earlier
     * isLoadMore(false) closed it. data must not be null, since size() is called on it first.
     */
    @Override
    public void refreshSuccess(List<RemunerationRecordDto.RemunerationRecord> data) {
        complete(null);
        L.e("RemunerationRecordListFragment refreshSuccess" + data.size());
        remunerationRecordAdapter.setNewData(data);
        remunerationRecordAdapter.openLoadMore(pageSize, true);
    }

    /**
     * Appends the next page. The flag taken from walletPresenter.isLoadMore() tells the adapter
     * whether a further request is still allowed.
     */
    @Override
    public void loadMoreSuccess(List<RemunerationRecordDto.RemunerationRecord> data) {
        complete(null);
        remunerationRecordAdapter.notifyDataChangedAfterLoadMore(data, walletPresenter.isLoadMore());
    }

    /**
     * Paging result from the presenter. true reopens load-more with the 15-item page. false ends
     * load-more and appends a not_loading footer, which gets its layout params from the list's
     * parent.
     */
    @Override
    public void isLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            remunerationRecordAdapter.openLoadMore(pageSize, true);
        } else {
            remunerationRecordAdapter.notifyDataChangedAfterLoadMore(false);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.not_loading,
                    (ViewGroup) rvWalletList.getParent(), false);
            remunerationRecordAdapter.addFooterView(view);
        }
    }

    /**
     * Stops the loading indicators, then lets the base fragment handle the logout.
     */
    @Override
    public void loginOut() {
        complete(null);
        handlerLoginOut();
    }

    /**
     * Loading ends, then the failure text appears in a warning dialog with a fixed title.
     */
    @Override
    public void fial(String fialMsg) {
        complete(null);
        showWarningDialog("提示", fialMsg);
    }

    /**
     * The common end of every reply here: it dismisses the dialog and stops the spinner. It toasts
     * only when the message is non-null, and this class always passes null.
     */
    @Override
    public void complete(String completeMsg) {
        L.d("RemunerationRecordListFragment completeMsg");
        dialogHelper.dissMissDialog();
        srlWallet.setRefreshing(false);
        if (completeMsg != null)
            T.showToast(mActivity, completeMsg);

    }

    /**
     * May arrive before onCreateView, while srlWallet and walletPresenter are null, and isCreate
     * skips that case. After the view exists, each time the page becomes visible the list reloads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreate) {
            srlWallet.setRefreshing(true);
            walletPresenter.refresh();
        }
    }

    /**
     * Called by the adapter when the list is scrolled to its end; the presenter loads the next
     * page.
     */
    @Override
    public void onLoadMoreRequested() {
        walletPresenter.loadMore();
    }

    /**
     * Swipe gesture hook. The spinner stays on until a presenter reply reaches complete.
     */
    @Override
    public void onRefresh() {
        srlWallet.setRefreshing(true);
        walletPresenter.refresh();
    }
}
