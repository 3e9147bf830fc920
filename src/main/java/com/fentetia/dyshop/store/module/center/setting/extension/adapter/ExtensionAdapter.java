/*
 * Adapter that shows one image per extension item, loading each item's title image URL into the
 * row's ImageView.
 */
package com.fentetia.dyshop.store.module.center.setting.extension.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.data.dto.ExtensionResponseDto;
import com.fentetia.dyshop.store.global.image.ImageHelper;

import java.util.List;

public class ExtensionAdapter extends BaseQuickAdapter<ExtensionResponseDto.ExtensionInfo> {
    public ExtensionAdapter(Context context, List<ExtensionResponseDto.ExtensionInfo> data) {
        super(context, R.layout.list_item_extension, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExtensionResponseDto.ExtensionInfo extensionInfo) {
        ImageView iv_extension = baseViewHolder.getView(R.id.iv_extension);//广告图片
        // Adding the current time as a query string makes the URL differ on every bind, e.g. a.png
        // becomes a.png?12345, so copies cached by URL are not reused and the image is fetched
        // again.
        ImageHelper.loadImageFromGlide(mContext, extensionInfo.getSstitleimage() + "?" + System.currentTimeMillis(), iv_extension);
    }
}
