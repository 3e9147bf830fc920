/*
 * Renders recharge records into list_wallet_item, titling each row as a recharge and printing
 * rechargemoney between "￥" and "元" without StringUtil formatting, so a money string "100" shows
 * as "￥100元". The status text and its colour come from srstate.
 */
package com.fentetia.dyshop.store.module.center.wallet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.data.dto.RechargeRecordDto;

import java.util.List;

public class RechargeRecordAdapter extends BaseQuickAdapter<RechargeRecordDto.RechargeRecord> {

    public RechargeRecordAdapter(Context context, List<RechargeRecordDto.RechargeRecord> data) {
        super(context, R.layout.list_wallet_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RechargeRecordDto.RechargeRecord rechargeRecord) {
        baseViewHolder.setText(R.id.tv_name,"充值");
        baseViewHolder.setText(R.id.tv_money,"￥"+rechargeRecord.getRechargemoney()+"元");
        baseViewHolder.setText(R.id.tv_time,rechargeRecord.getCreatetime());
        // srstate 0 shows pending payment in red, and 1 shows success in grey 0xff999999. The
        // colour is set on each bind because a reused row would otherwise keep the previous
        // record's colour; any other srstate changes neither the text nor the colour.
        if (rechargeRecord.getSrstate() == 0){
            baseViewHolder.setText(R.id.tv_type,"待支付");
            ((TextView) baseViewHolder.getView(R.id.tv_type)).setTextColor(Color.RED);
        }if (rechargeRecord.getSrstate() == 1){
            baseViewHolder.setText(R.id.tv_type,"成功");
            ((TextView) baseViewHolder.getView(R.id.tv_type)).setTextColor(0xff999999);
        }
    }
}
