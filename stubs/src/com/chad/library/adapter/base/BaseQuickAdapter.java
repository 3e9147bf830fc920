/*
 * Stand-in for the quick-adapter library's base adapter: a RecyclerView.Adapter that inflates one
 * row layout per item and binds it through convert(), shows an empty view when there is no data,
 * pages with load-more, shows footer views after the rows, slides rows in and reports row clicks.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T, one row layout per item. Subclasses fill a row in
 * {@link #convert(BaseViewHolder, Object)}.
 * <p>
 * Rows, top to bottom: the items (positions 0 to size - 1, so an item click position is also the
 * item's index in the data), then a loading row while more pages may follow, then the footer
 * views. With no items and an empty view set, the empty view is the only row.
 * <p>
 * The adapter keeps its own copy of the lists it is given: {@link #setNewData(List)} and the
 * constructor copy, {@link #notifyDataChangedAfterLoadMore(List, boolean)} appends to the copy.
 * A caller that keeps a list of its own and appends each page to it (as the order list does)
 * therefore sees the same items at the same positions as the rows.
 * <p>
 * Load-more: after {@link #openLoadMore(int, boolean)}, once the list holds at least one full page
 * ({@code pageSize} items), binding the last item asks the {@link RequestLoadMoreListener} for the
 * next page, once, until the caller answers with notifyDataChangedAfterLoadMore (or opens
 * load-more again, or sets new data).
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Load animation: each row slides in from the right the first time it is shown.
     */
    public static final int SLIDEIN_RIGHT = 5;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_FOOTER = 3;

    /**
     * How long the slide-in of one row takes, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 300;

    protected Context mContext;
    private final int mLayoutResId;
    private final LayoutInflater mLayoutInflater;
    private List<T> mData;

    private View mEmptyView;
    private final List<View> mFooterViews = new ArrayList<>();

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    /**
     * Items in a full page. Until openLoadMore(int, boolean) gives one, any item makes a page.
     */
    private int mPageSize = 1;

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    private int mAnimationType;
    private int mLastAnimatedPosition = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @param context     context the rows are inflated with, kept as {@link #mContext}
     * @param layoutResId the row layout of one item
     * @param data        the first items
     */
    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mData = new ArrayList<>(data);
    }

    /**
     * Fills the row of one item.
     *
     * @param helper the row
     * @param item   the item shown in it
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * Called when the last item is shown and the next page may be loaded.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Called when an item row is clicked.
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * @param view     the clicked row
         * @param position the item's index in the data
         */
        void onItemClick(View view, int position);
    }

    /**
     * Sets the animation rows get the first time they are shown, e.g. {@link #SLIDEIN_RIGHT}.
     */
    public void openLoadAnimation(int animationType) {
        this.mAnimationType = animationType;
        this.mLastAnimatedPosition = -1;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Opens or closes load-more with pages of pageSize items. Opening starts a new run of pages:
     * a request still marked as in progress is forgotten.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        this.mPageSize = pageSize;
        openLoadMore(enable);
    }

    /**
     * Opens or closes load-more, keeping the page size.
     */
    public void openLoadMore(boolean enable) {
        this.mLoadMoreEnable = enable;
        this.mLoadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * Sets the view shown as the only row while there are no items.
     */
    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with a copy of data (null means no items). The new list starts over:
     * footer views are removed, a load-more in progress is forgotten and rows animate again.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        this.mFooterViews.clear();
        this.mLoadingMore = false;
        this.mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Appends a loaded page and ends the load in progress.
     *
     * @param data       the page's items
     * @param isNextLoad whether a further page may follow; false closes load-more
     */
    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        mData.addAll(data);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    /**
     * Ends the load in progress without new items.
     *
     * @param isNextLoad whether a further page may follow; false closes load-more
     */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        this.mLoadMoreEnable = isNextLoad;
        this.mLoadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * Adds a view shown after the rows (the last row).
     */
    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * Whether the empty view replaces all rows.
     */
    private boolean isEmptyShown() {
        return mData.isEmpty() && mEmptyView != null;
    }

    /**
     * Whether more pages may follow: load-more is open, someone listens and a full page is held.
     */
    private boolean isLoadMoreOpen() {
        return mLoadMoreEnable && mRequestLoadMoreListener != null && mData.size() >= mPageSize;
    }

    private int getLoadingRowCount() {
        return isLoadMoreOpen() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1;
        }
        return mData.size() + getLoadingRowCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return TYPE_EMPTY;
        }
        if (position < mData.size()) {
            return TYPE_ITEM;
        }
        if (position < mData.size() + getLoadingRowCount()) {
            return TYPE_LOADING;
        }
        return TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                return createItemHolder(parent);
            case TYPE_LOADING:
                return new BaseViewHolder(createLoadingRow());
            default:
                // The empty view and the footers are single views the caller made. Each row
                // holds them in a container of its own, so a view can move between rows.
                FrameLayout container = new FrameLayout(mContext);
                container.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(container);
        }
    }

    private BaseViewHolder createItemHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(mLayoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (mOnRecyclerViewItemClickListener != null && position >= 0 && position < mData.size()) {
                mOnRecyclerViewItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    /**
     * The row shown under the items while more pages may follow: a spinner and a short text.
     */
    private View createLoadingRow() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        int padding = dp(12);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setIndeterminate(true);
        row.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));

        TextView text = new TextView(mContext);
        text.setText("正在加载...");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        row.addView(text, textParams);
        return row;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:
                convert(holder, mData.get(position));
                startAnimation(holder.itemView, position);
                if (position == mData.size() - 1) {
                    requestLoadMore();
                }
                break;
            case TYPE_LOADING:
                requestLoadMore();
                break;
            case TYPE_EMPTY:
                showInContainer((FrameLayout) holder.itemView, mEmptyView);
                break;
            default:
                int footerIndex = position - mData.size() - getLoadingRowCount();
                showInContainer((FrameLayout) holder.itemView, mFooterViews.get(footerIndex));
                break;
        }
    }

    /**
     * Asks the listener for the next page unless one is already on its way. The call is posted,
     * so the listener runs outside the RecyclerView's layout pass.
     */
    private void requestLoadMore() {
        if (isLoadMoreOpen() && !mLoadingMore) {
            mLoadingMore = true;
            final RequestLoadMoreListener listener = mRequestLoadMoreListener;
            mHandler.post(listener::onLoadMoreRequested);
        }
    }

    /**
     * Moves view into container (out of any row that showed it before), sizing the row as the
     * view asks for its height.
     */
    private void showInContainer(FrameLayout container, View view) {
        if (view.getParent() != container) {
            ViewParent oldParent = view.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
        }
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        container.getLayoutParams().height = viewParams != null
                ? viewParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Slides a row in from the right the first time its position is shown, when that animation is
     * open.
     */
    private void startAnimation(View view, int position) {
        if (mAnimationType == SLIDEIN_RIGHT && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            // A row laid out before knows its width; a new one starts a screen width away.
            float from = view.getWidth() > 0
                    ? view.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", from, 0f);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
