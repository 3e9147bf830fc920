/*
 * Renders withdrawal records into list_wallet_item. Every row is titled as a withdrawal and shows
 * swmoney formatted like the other wallet adapters ("元" appended before StringUtil.fromatMoney,
 * "￥" prefixed), the creation time, and a status line taken from swstate.
 */
package com.fentetia.dyshop.store.module.center.wallet.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.data.dto.PresentRecordDto;
import com.fentetia.dyshop.store.utils.StringUtil;

import java.util.List;

public class PresentRecordAdapter extends BaseQuickAdapter<PresentRecordDto.PresentRecord> {

    public PresentRecordAdapter(Context context, List<PresentRecordDto.PresentRecord> data) {
        super(context, R.layout.list_wallet_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PresentRecordDto.PresentRecord presentRecord) {
        baseViewHolder.setText(R.id.tv_name, "提现");
        baseViewHolder.setText(R.id.tv_money, "￥" + StringUtil.fromatMoney(presentRecord.getSwmoney() + "元"));
        baseViewHolder.setText(R.id.tv_time, presentRecord.getCreatetime());
        // swstate 1 to 4 maps to awaiting admin review, approved and awaiting payout, review
        // failed, and done. Any other value leaves tv_type as the reused view had it.
        if (presentRecord.getSwstate() == 1) {
            baseViewHolder.setText(R.id.tv_type, "等待管理员审核");
        } else if (presentRecord.getSwstate() == 2) {
            baseViewHolder.setText(R.id.tv_type, "审核通过等待打款");
        } else if (presentRecord.getSwstate() == 3) {
            baseViewHolder.setText(R.id.tv_type, "审核失败");
        } else if (presentRecord.getSwstate() == 4) {
            baseViewHolder.setText(R.id.tv_type, "完成");
        }
    }
}
