/*
 * Shows one tab of a paged order list, with pull-to-refresh, load-more, screening by time, and
 * opening an order's detail screen. The constructor stores orderState, currentPage and url in the
 * arguments, and onCreate reads them back. onCreateView then builds OrderPresenter from them, sets
 * up the adapter and listeners, and schedules the first load. The presenter reports back through
 * refreshSuccess, loadMoreSuccess, screenSuccess, isLoadMore, fial and complete, and the fragment
 * pushes each result into OrderAdapter. isCreate lets the delayed load in onCreateView and
 * setUserVisibleHint hand off the single first load.
 */
package com.fentetia.dyshop.store.module.center.order.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.fentetia.dyshop.store.data.dto.OrderListDto;
import com.fentetia.dyshop.store.data.event.ScreenEvent;
import com.fentetia.dyshop.store.module.center.order.activity.OrderDetailedActivity;
import com.fentetia.dyshop.store.module.center.order.adapter.OrderAdapter;
import com.fentetia.dyshop.store.module.center.order.presenter.OrderPresenter;
import com.fentetia.dyshop.store.module.center.order.presenter.inf.OrderPresenterCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class OrderListFragment extends BaseFragment implements OrderPresenterCallBack, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.rv_order_list)
    RecyclerView rvOrderList;
    @Bind(R.id.srl_order)
    SwipeRefreshLayout srlOrder;
    private View contentView;
    private OrderAdapter orderAdapter;
    private List<OrderListDto.OrderInfo> orderInfos;
    /**
     * Passed unchanged to the presenter.
     */
    private int orderState;
    /**
     * Index of this page. Page 0 uses a different url and loads on creation, and
     * ScreenEvent.pageNow is compared against this value.
     */
    private int currentPage;
    /**
     * Page size handed to openLoadMore every time load-more is reopened.
     */
    private final int pageSize = 15;
    private OrderPresenter orderPresenter;
    /**
     * Endpoint chosen by the constructor from currentPage and given to the presenter.
     */
    private String url;

    //页面的创建问题------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_order_list, container, false);
        // rvOrderList and srlOrder are null until this bind, so every view setup must come after
        // it.
        ButterKnife.bind(this, contentView);
        //注册EventBus
        // The fragment stays registered until onDestroy, so a view rebuilt by the pager registers
        // only the first time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        srlOrder.setColorSchemeResources(
                R.color.colorPrimary);
        // Built here rather than in the constructor so it receives the values onCreate restored
        // from the arguments.
        orderPresenter = new OrderPresenter(orderState, mActivity, this,url);
        // Must exist before initAdapter, because the adapter is created over this list.
        orderInfos = new ArrayList<>();
        initAdapter();
        initEvent();
        // Marks the first load as pending. Whichever path starts that load clears this flag, so
        // the load happens only once.
        isCreate = true;
        // Page 0, and a page already visible when its view is created (its hint came first), loads
        // itself 500 ms after creation. Other pages wait for their first visibility in
        // setUserVisibleHint.
        if (currentPage == 0 || getUserVisibleHint()) {
            //延迟500毫秒加载
            new Handler().postDelayed(() -> {
                // The view may have been destroyed, and unbound, in the meantime.
                if (srlOrder == null) {
                    return;
                }
                isCreate = false;
                srlOrder.setRefreshing(true);
                orderPresenter.refreshOrder();
            }, 500);
        }
        return contentView;
    }

    /**
     * The constructor the system uses when it re-creates the page; onCreate reads orderState,
     * currentPage and url back from the arguments.
     */
    public OrderListFragment() {
    }

    /**
     * Page 0 gets one endpoint and every other page gets the second. The values are also put in
     * the arguments so a re-created instance can recover them.
     */
    public OrderListFragment(int orderState, int currentPage) {
        this.orderState = orderState;
        this.currentPage = currentPage;
        if (currentPage == 0){
            url = "http://api.storefront.example//api/DYOrder";
        }else{
            url = "http://api.storefront.example//api/DYOrderstateo";
        }
        Bundle arguments = new Bundle();
        arguments.putInt("orderState", orderState);
        arguments.putInt("currentPage", currentPage);
        arguments.putString("url", url);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set. A fragment built with the empty constructor and no
        // setArguments gets null here and throws.
        orderState = getArguments().getInt("orderState");
        currentPage = getArguments().getInt("currentPage");
        url = getArguments().getString("url");
    }

    //adapter的初始化-------------------------------------------------------------------------------
    private void initAdapter() {
        // The list's parent is passed only to supply layout params; the empty view is not attached
        // to it.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.empty_view, (ViewGroup) rvOrderList.getParent(), false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOrderList.setLayoutManager(linearLayoutManager);
        orderAdapter = new OrderAdapter(mActivity, orderInfos);
        rvOrderList.setAdapter(orderAdapter);
        orderAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        orderAdapter.setOnLoadMoreListener(this);
        orderAdapter.setEmptyView(emptyView);
        // Enables paging with pageSize. Reaching the list's end calls onLoadMoreRequested.
        orderAdapter.openLoadMore(pageSize, true);
        orderAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Intent intent = new Intent(mActivity, OrderDetailedActivity.class);
            // This indexes orderInfos, so that field must hold the items the adapter shows.
            intent.putExtra("order_id_key", orderInfos.get(position).getOid());
            // Request code 0 is never checked; onActivityResult reloads on any return.
            startActivityForResult(intent, 0);
            slideRightIn();
        });
    }

    //事件的添加------------------------------------------------------------------------------------
    private void initEvent() {
        //刷新的监听
        srlOrder.setOnRefreshListener(() -> {
            orderPresenter.refreshOrder();
        });
    }

    //刷新成功
    @Override
    public void refreshSuccess(List<OrderListDto.OrderInfo> orderInfos) {
        // Keeping the field a copy of the adapter's list keeps click positions matching the shown
        // rows; loadMoreSuccess appends each page to both, so they must not be the same list.
        this.orderInfos = new ArrayList<>(orderInfos);
        orderAdapter.setNewData(orderInfos);
        //加载起始页
        orderAdapter.openLoadMore(pageSize, true);
        srlOrder.setRefreshing(false);
    }

    //加载成功
    @Override
    public void loadMoreSuccess(List<OrderListDto.OrderInfo> orderInfos) {
        this.orderInfos.addAll(orderInfos);
        // The presenter's flag tells the adapter whether further pages remain.
        orderAdapter.notifyDataChangedAfterLoadMore(orderInfos, orderPresenter.isLoadMore());
    }

    //筛选
    @Override
    public void screenSuccess(List<OrderListDto.OrderInfo> orderInfos) {
        this.orderInfos = new ArrayList<>(orderInfos);
        orderAdapter.setNewData(orderInfos);
        orderAdapter.openLoadMore(pageSize, true);
        srlOrder.setRefreshing(false);
    }

    @Override
    public void isLoadMore(boolean isLoadMore) {
        // If more pages remain, load-more is reopened. Otherwise it is closed and a not_loading
        // footer is added to mark the list's end.
        if (isLoadMore) {
            orderAdapter.openLoadMore(pageSize, true);
        } else {
            orderAdapter.notifyDataChangedAfterLoadMore(false);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.not_loading, (ViewGroup) rvOrderList.getParent(), false);
            orderAdapter.addFooterView(view);
        }
    }

    //抛出异常的处理
    @Override
    public void loginOut() {
        //登录过期等需要处理
        handlerLoginOut();
    }

    @Override
    public void fial(String fialMsg) {
        // Only shows a dialog. Stopping the refresh spinner is left to complete.
        showWarningDialog(mActivity.getString(R.string.warring), fialMsg);
    }

    @Override
    public void complete(String completeMsg) {
        srlOrder.setRefreshing(false);
        // A loading dialog exists only when one was created, for example by the screen path.
        if (dialogHelper.lodingDialog != null) {
            dialogHelper.dissMissDialog();
        }
        if (completeMsg != null) {
            // "-1" and null both mean no snackbar; any other text is shown to the user.
            if (!"-1".equals(completeMsg)) {
                SnackMsg(rvOrderList, completeMsg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so a fragment whose view is rebuilt
        // stays registered exactly once.
        EventBus.getDefault().unregister(this);
    }

    //事件订阅
    @Subscribe
    public void onEventMainThread(ScreenEvent screenEvent) {
        // Every registered page receives each ScreenEvent; only the page whose index matches acts
        // on it.
        if (currentPage == screenEvent.pageNow) {
            initLodingDialog("正在筛选" + screenEvent.screenTime + "的订单", false);
            // The rows are cleared at once, so old orders are not shown while the screened ones
            // load; screenSuccess then replaces them.
            orderInfos = new ArrayList<>();
            orderAdapter.setNewData(orderInfos);
            //筛选数据
            orderPresenter.screenOrder(screenEvent.screenTime);
        }
    }

    // 设置这个界面是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only for pages other than 0 whose view exists and whose first load has not yet
        // run.
        if (isVisibleToUser && isCreate && (currentPage != 0)) {
            isCreate = false;
            srlOrder.setRefreshing(true);
            orderPresenter.refreshOrder();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending presenter work is cancelled before the views are unbound, because the callbacks
        // above use srlOrder and rvOrderList.
        orderPresenter.cancle();
        //解绑
        ButterKnife.unbind(this);
    }

    @Override
    public void loginRefresh() {
        // After logging in again, the list reloads from the first page with the spinner shown.
        srlOrder.setRefreshing(true);
        orderPresenter.refreshOrder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //更新数据
        srlOrder.setRefreshing(true);
        // Reloads whatever the result, so changes made on the detail screen appear in the list.
        orderPresenter.refreshOrder();
    }

    @Override
    public void onLoadMoreRequested() {
        // The presenter fetches the next page and answers through loadMoreSuccess or isLoadMore.
        orderPresenter.loadMoreOrder();
    }
}
