/*
 * Renders remuneration records into list_wallet_item, titling each row as remuneration and showing
 * sroney with a "￥+" prefix rather than the plain "￥" the other adapters use, along with the
 * creation time and the record's remark as the status line.
 */
package com.fentetia.dyshop.store.module.center.wallet.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.data.dto.RemunerationRecordDto;
import com.fentetia.dyshop.store.utils.StringUtil;

import java.util.List;

public class RemunerationRecordAdapter extends BaseQuickAdapter<RemunerationRecordDto.RemunerationRecord> {

    public RemunerationRecordAdapter(Context context, List<RemunerationRecordDto.RemunerationRecord> data) {
        super(context, R.layout.list_wallet_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RemunerationRecordDto.RemunerationRecord remunerationRecord) {
        baseViewHolder.setText(R.id.tv_name,"维系酬金");
        baseViewHolder.setText(R.id.tv_money,"￥+"+StringUtil.fromatMoney(remunerationRecord.getSroney()+"元"));
        baseViewHolder.setText(R.id.tv_time,remunerationRecord.getCreatetime());
        baseViewHolder.setText(R.id.tv_type,remunerationRecord.getRemark());
    }
}
