/*
 * Binds each combined wallet record into the shared list_wallet_item row, filling time and remark
 * straight from the record and choosing the title and amount by the record's sadtype. The amount
 * is built by appending "元" to the current money, passing that string to StringUtil.fromatMoney,
 * then prefixing "￥".
 */
package com.fentetia.dyshop.store.module.center.wallet.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.data.dto.AllRecordDto;
import com.fentetia.dyshop.store.utils.StringUtil;

import java.util.List;

public class AllRecordAdapter extends BaseQuickAdapter<AllRecordDto.AllRecord> {

    public AllRecordAdapter(Context context, List<AllRecordDto.AllRecord> data) {
        super(context, R.layout.list_wallet_item, data);
    }

    /**
     * convert runs once per row as the list binds it. Each sadtype from 1 to 4 selects a fixed
     * title: platform service fee, remuneration, withdrawal or recharge.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, AllRecordDto.AllRecord allRecord) {
        baseViewHolder.setText(R.id.tv_time,allRecord.getCreatetime());
        baseViewHolder.setText(R.id.tv_type,allRecord.getRemark());
        // A sadtype outside 1 to 4 matches no case, so tv_name and tv_money keep whatever text the
        // reused row view last held.
        switch (allRecord.getSadtype()){
            case 1:
                baseViewHolder.setText(R.id.tv_name,"平台服务费");
                baseViewHolder.setText(R.id.tv_money,"￥"+StringUtil.fromatMoney(allRecord.getCurrentmoney()+"元"));
                break;
            case 2:
                baseViewHolder.setText(R.id.tv_name,"维系酬金");
                if (allRecord.getSadtype() == 1){
                    baseViewHolder.setText(R.id.tv_money,"￥+"+StringUtil.fromatMoney(allRecord.getCurrentmoney()+"元"));
                }else {
                    baseViewHolder.setText(R.id.tv_money,"￥"+StringUtil.fromatMoney(allRecord.getCurrentmoney()+"元"));
                }
                break;
            case 3:
                baseViewHolder.setText(R.id.tv_name,"提现");
                baseViewHolder.setText(R.id.tv_money,"￥"+StringUtil.fromatMoney(allRecord.getCurrentmoney()+"元"));
                break;
            case 4:
                baseViewHolder.setText(R.id.tv_name,"充值");
                baseViewHolder.setText(R.id.tv_money,"￥"+StringUtil.fromatMoney(allRecord.getCurrentmoney()+"元"));
                break;
        }
    }
}
