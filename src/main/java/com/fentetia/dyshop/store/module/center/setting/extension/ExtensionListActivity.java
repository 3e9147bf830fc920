/*
 * Screen that lists extension images: onCreate binds the views, builds the list and adapter, then
 * asks the presenter for data. The presenter answers through the callback methods. refreshSuccess
 * swaps in the new list, and complete hides the refresh spinner and shows a message.
 * Pull-to-refresh and loginRefresh both go back into the same presenter refresh call.
 */
package com.fentetia.dyshop.store.module.center.setting.extension;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.data.dto.ExtensionResponseDto;
import com.fentetia.dyshop.store.module.center.setting.extension.adapter.ExtensionAdapter;
import com.fentetia.dyshop.store.module.center.setting.extension.persenter.ExtensionListPersenter;
import com.fentetia.dyshop.store.module.center.setting.extension.persenter.inf.ExtensionPresenterCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询广告image的列表
 */
public class ExtensionListActivity extends BaseActivity implements ExtensionPresenterCallback, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.rl_extension)
    RecyclerView rlExtension;
    @Bind(R.id.srl_extension)
    SwipeRefreshLayout srlExtension;
    /**
     * Holds the list the adapter shows. Item clicks read positions from it, so it must stay the
     * same list that was last passed to the adapter.
     */
    List<ExtensionResponseDto.ExtensionInfo> extensionInfos;
    ExtensionAdapter mAdapter;
    /**
     * Footer inflated once in initAdapter and added after each successful refresh.
     */
    private View fotterView;
    ExtensionListPersenter persenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_list);
        ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        initAdapter();
        persenter = new ExtensionListPersenter(mActivity, this);
        // Called only after initAdapter, since the result callbacks write into mAdapter.
        persenter.refresh();
        // 延迟显示刷新状态
        new Handler().postDelayed(() -> srlExtension.setRefreshing(true), 300);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlExtension.setLayoutManager(layoutManager);
        srlExtension.setOnRefreshListener(this);
        srlExtension.setColorSchemeResources(R.color.colorPrimary);
        // Passing the parent with attachToRoot false lets the inflated views take their layout
        // params from it without adding them to it yet.
        View emptyView = LayoutInflater.
                from(mActivity).
                inflate(R.layout.empty_view, (ViewGroup) rlExtension.getParent(), false);
        fotterView = LayoutInflater.
                from(mActivity).
                inflate(R.layout.not_loading, (ViewGroup) rlExtension.getParent(), false);
        extensionInfos = new ArrayList<>();
        mAdapter = new ExtensionAdapter(mActivity, extensionInfos);
        mAdapter.setEmptyView(emptyView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        mAdapter.openLoadMore(false);
        rlExtension.setAdapter(mAdapter);
        /**
         * 初始化Item的点击事件
         */
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
                    // position indexes extensionInfos, which matches the adapter's data because
                    // refreshSuccess passes the same list to setNewData.
                    ExtensionResponseDto.ExtensionInfo extensionInfo = extensionInfos.get(position);
                    Intent intent = new Intent(mActivity, ExtensionActivity.class);
                    // The chosen item goes to ExtensionActivity under this key, so that screen
                    // must read the extra with the same key.
                    intent.putExtra("com.fentetia.dyshop.store.key", extensionInfo);
                    startActivity(intent);
                    slideRightIn();
                }
        );
    }

    @Override
    public void loginRefresh() {
        persenter.refresh();
    }

    @Override
    public void refreshSuccess(List<ExtensionResponseDto.ExtensionInfo> msg) {
        extensionInfos = msg;
        mAdapter.setNewData(extensionInfos);
        mAdapter.openLoadMore(false);
        mAdapter.addFooterView(fotterView);
    }

    @Override
    public void loginOut() {
        handlerLoginOut();
    }

    @Override
    public void fial(String fialMsg) {
        dialogHelper.showWarningDialog("提示", fialMsg);
    }

    @Override
    public void complete(String completeMsg) {
        // Stops the spinner after the same 300 ms delay used to start it in onCreate, then shows
        // the presenter's message.
        new Handler().postDelayed(() -> srlExtension.setRefreshing(false), 300);
        showToast(completeMsg);
    }

    @Override
    public void onRefresh() {
        persenter.refresh();
    }
}
