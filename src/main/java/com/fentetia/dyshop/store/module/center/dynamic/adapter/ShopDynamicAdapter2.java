/*
 * Quick adapter over the same item type and row layout as ShopDynamicAdapter. Its convert body is
 * empty, so each row is inflated with no data bound to it.
 */
package com.fentetia.dyshop.store.module.center.dynamic.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.data.dto.DynamicInfoDto;

import java.util.List;

public class ShopDynamicAdapter2 extends BaseQuickAdapter<DynamicInfoDto.DynamicInfo> {
    public ShopDynamicAdapter2(Context context, List<DynamicInfoDto.DynamicInfo> data) {
        super(context, R.layout.list_dynamic_item, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, DynamicInfoDto.DynamicInfo dynamicInfo) {

    }


}
