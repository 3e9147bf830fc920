/*
 * Binds each order record to one row of the list_order_item layout. BaseQuickAdapter calls convert
 * once per row it shows. convert fills the text fields, loads the product image through
 * ImageHelper and turns the numeric order state into a label. Beyond the list and context passed
 * to the base class, the adapter keeps no state of its own.
 */
package com.fentetia.dyshop.store.module.center.order.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.data.dto.OrderListDto;
import com.fentetia.dyshop.store.global.image.ImageHelper;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderListDto.OrderInfo> {
    public OrderAdapter(Context context, List<OrderListDto.OrderInfo> orderInfos) {
        super(context, R.layout.list_order_item, orderInfos);
    }

    /**
     * The paid amount is unit price times count minus coupon, all in int arithmetic. For example,
     * price 100, count 2 and coupon 30 give 100*2-30 = 170, so the row shows ￥170 and -￥30.
     */
    @Override
    protected void convert(BaseViewHolder holder, OrderListDto.OrderInfo orderInfo) {
        //设置实付金额
        int moneyCount = (orderInfo.getShopprice()  * orderInfo.getBuycount()) - orderInfo.getCouponmoney() ;
        holder.setText(R.id.tv_order_phone_name,orderInfo.getName());
        holder.setText(R.id.tv_money_count,"￥" + moneyCount);
        holder.setText(R.id.tv_couponmoney,"-￥" + orderInfo.getCouponmoney());
        holder.setText(R.id.tv_bu_count,"x" + orderInfo.getBuycount());
        holder.setText(R.id.tv_stageInfo,orderInfo.getStageInfo());
        holder.setText(R.id.tv_order_time,"下单时间：" + orderInfo.getCreatetime());
        ImageView ivShopImage = holder.getView(R.id.iv_shop_image);
        // The record's image path is appended to a fixed host prefix, and the image is loaded into
        // this row's ImageView.
        ImageHelper.loadImageFromGlide(mContext,"http://admin.storefront.example/" + orderInfo.getShowimg(),ivShopImage);
        holder.setText(R.id.tv_order_number,"订单号：" + orderInfo.getOsn());
        // Unlike tv_money_count, this field shows the unit price, not the total.
        holder.setText(R.id.tv_order_money,"￥" + orderInfo.getShopprice() );
        // States 1 to 5 each set a label. Any other value leaves tv_order_state untouched, so a
        // reused row keeps the label it showed before.
        switch (orderInfo.getOrderstate()){
            case 1:
                holder.setText(R.id.tv_order_state,"待接单");
                break;
            case 2:
                holder.setText(R.id.tv_order_state,"待到店");
                break;
            case 3:
                holder.setText(R.id.tv_order_state,"体验中");
                break;
            case 4:
                holder.setText(R.id.tv_order_state,"已成交");
                break;
            case 5:
                holder.setText(R.id.tv_order_state,"已取消");
                break;
            default:
                break;
        }
    }
}
