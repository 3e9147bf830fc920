/*
 * Shows a list of shop dynamic entries in a RecyclerView as picture cells. Each holder builds its
 * image address from a fixed shop image base path plus the item's image name and loads it through
 * ImageHelper. The delete icon's visibility follows the static isDelete flag on
 * ShopDynamicActivity, read each time a row is bound. Taps on the whole cell and on the delete
 * icon both go to one listener with the row position, so the listener tells them apart by the view
 * it receives.
 */
package com.fentetia.dyshop.store.module.center.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.data.dto.DynamicInfoDto;
import com.fentetia.dyshop.store.global.image.ImageHelper;
import com.fentetia.dyshop.store.module.center.dynamic.activity.ShopDynamicActivity;

import java.util.List;

public class ShopDynamicAdapter extends RecyclerView.Adapter<ShopDynamicAdapter.ListHolder> {
    private Context mContext;
    /**
     * The caller's list reference is stored, not copied, so later changes to that list show up in
     * the count and the bound rows.
     */
    private List<DynamicInfoDto.DynamicInfo> dynamicInfos;
    /**
     * 声明子项点击监听器
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Set this before rows can be tapped, because onClick calls the listener directly.
     */
    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public ShopDynamicAdapter(Context mContext, List<DynamicInfoDto.DynamicInfo> dynamicInfos) {
        this.mContext = mContext;
        this.dynamicInfos = dynamicInfos;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_dynamic_item, null);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return dynamicInfos.size();
    }


    class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv;
        ImageView ivDelete;

        public ListHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iv = (ImageView) itemView.findViewById(R.id.iv_dynamic_picture);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_dy_delete);
            ivDelete.setOnClickListener(this);
        }

        /**
         * Binding reads the item at this position from the shared list, so the position must be
         * below getItemCount.
         */
        public void setData(int positon) {
            ImageHelper.loadImageFromGlide(mContext, "https://api.store.example//Image/shop/" + dynamicInfos.get(positon).getSnimage(), iv);
            // The flag is read only when a row is bound, so changing it affects rows bound after
            // the change.
            if (ShopDynamicActivity.isDelete) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);

            }
        }

        @Override
        public void onClick(View v) {
            // v is either the whole item view or the delete icon, since the constructor registers
            // this holder as the click handler on both.
            mOnItemClickListener.onRecyclerViewItemClickListener(v, getPosition());

        }
    }

    /**
     * 声明单子点击监听事件
     */
    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClickListener(View view, int position);
    }
}
