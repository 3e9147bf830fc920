/*
 * Renders platform service fee records into list_wallet_item with a fixed title, sscmoney
 * formatted through StringUtil.fromatMoney after "元" is appended, the creation time, and a
 * constant done status, since no state is read from the record.
 */
package com.fentetia.dyshop.store.module.center.wallet.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.data.dto.ServiceRecordDto;
import com.fentetia.dyshop.store.utils.StringUtil;

import java.util.List;

public class ServiceRecordAdapter extends BaseQuickAdapter<ServiceRecordDto.ServiceRecord> {

    public ServiceRecordAdapter(Context context, List<ServiceRecordDto.ServiceRecord> data) {
        super(context, R.layout.list_wallet_item, data);
    }

    /**
     * Called by BaseQuickAdapter for each row; all four text views are overwritten each time.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceRecordDto.ServiceRecord serviceRecord) {
        baseViewHolder.setText(R.id.tv_name,"平台服务费");
        baseViewHolder.setText(R.id.tv_money,"￥"+StringUtil.fromatMoney(serviceRecord.getSscmoney()+"元"));
        baseViewHolder.setText(R.id.tv_time,serviceRecord.getCreatetime());
        baseViewHolder.setText(R.id.tv_type,"完成");
    }
}
