/*
 * Shows one order, which arrives as a serialized QrCodeOrderDeialDto in the "dto" intent extra.
 * onCreate inflates the layout and binds three fields through ButterKnife. initView then finds the
 * rest, initData fills them from the first order in the dto, and initEvent wires the button. What
 * the button does depends on orderstate: in state 1 it opens OrderDetailedActivity for that order
 * id, and otherwise it confirms and then dials the customer's mobile number. initView has to run
 * before initData, because initData writes into those views.
 */
package com.fentetia.dyshop.store.module.center.qrcode.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.data.dto.QrCodeOrderDeialDto;
import com.fentetia.dyshop.store.global.image.ImageHelper;
import com.fentetia.dyshop.store.module.center.order.activity.OrderDetailedActivity;

public class OrderDeialActivity extends BaseActivity {

    private Button btncallphone;
    private TextView tvphonename;
    private TextView tvname;
    private TextView tvcount;
    private TextView tvorderphone;
    private TextView tvorderstate;
    private TextView tvordermsg;
    private TextView tvmoney;
    private ImageView ivshopphoto;
    /**
     * Set only in initData from the first entry of the dto list; the click handler and the dial
     * dialog both read it.
     */
    private QrCodeOrderDeialDto.OrderInfo infos;
    private TextView tvordernumber;
    @Bind(R.id.tv_money_count)
    TextView tvMoneyCount;
    @Bind(R.id.tv_couponmoney)
    TextView tvCouponmoney;
    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_deial);
        // Binding comes before initData because tvMoneyCount, tvCouponmoney and tvOrderTime are
        // written there.
        ButterKnife.bind(this);
        // mToolbar must be assigned before initToolbar runs.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the three bound fields once the activity is being destroyed.
        ButterKnife.unbind(this);
    }

    private void initEvent() {
        btncallphone.setOnClickListener(v -> {
            // Every state other than 1, including values outside 1–5, takes the call path.
            if (infos.getOrderstate() != 1) {
                callPhone();
            } else {
                // 接单 is taken on the order's own detail screen, which keeps the number hidden until then.
                startActivity(new Intent(mActivity, OrderDetailedActivity.class).putExtra("order_id_key", infos.getOid()));
                slideRightIn();
            }
        });
    }

    private void initData() {
        QrCodeOrderDeialDto dto = (QrCodeOrderDeialDto) getIntent().getSerializableExtra("dto");
        if (dto != null) {
            // Only the first order in the list is displayed.
            infos = dto.getMsg().get(0);
            // The image path from the order is appended to a fixed host address.
            ImageHelper.loadImageFromGlide(mActivity, "http://admin.shop.example/" + infos.getShowimg(), ivshopphoto);
            // The coupon is subtracted once per order, not per item. For example, a price of 20.0
            // with a count of 3 and a coupon of 5.0 gives 55.0, shown as "￥55.0".
            double countShopprice = infos.getShopprice() * infos.getBuycount()-infos.getCouponmoney();
            tvMoneyCount.setText("￥"+countShopprice);
            tvcount.setText("x" + infos.getBuycount());
            tvmoney.setText("￥" + infos.getShopprice());
            tvordernumber.setText("订单编号：" + infos.getOsn());
            tvname.setText(infos.getConsignee());
            tvphonename.setText(infos.getName());
            tvordermsg.setText(infos.getBuyerremark());
            tvOrderTime.setText("下单时间："+infos.getCreatetime());
            tvCouponmoney.setText("-￥"+infos.getCouponmoney());
            // State 1 hides the number and relabels the button 接单, while states 2–5 show the
            // mobile number. Any other value leaves the state and phone views as the layout set
            // them.
            switch (infos.getOrderstate()) {
                case 1:
                    tvorderstate.setText("待接单");
                    btncallphone.setText("接单");
                    tvorderphone.setText("接单后显示号码");
                    break;
                case 2:
                    tvorderstate.setText("待到店");
                    tvorderphone.setText(infos.getMobile());
                    break;
                case 3:
                    tvorderstate.setText("体验中");
                    tvorderphone.setText(infos.getMobile());
                    break;
                case 4:
                    tvorderstate.setText("已成交");
                    tvorderphone.setText(infos.getMobile());
                    break;
                case 5:
                    tvorderstate.setText("已取消");
                    tvorderphone.setText(infos.getMobile());
                    break;
            }
        }
    }

    private void initView() {
        btncallphone = (Button) findViewById(R.id.btn_call_phone);
        tvordermsg = (TextView) findViewById(R.id.tv_order_msg);
        tvorderphone = (TextView) findViewById(R.id.tv_order_phone);
        tvname = (TextView) findViewById(R.id.tv_name);
        tvcount = (TextView) findViewById(R.id.tv_count);
        tvmoney = (TextView) findViewById(R.id.tv_money);
        tvphonename = (TextView) findViewById(R.id.tv_phone_name);
        ivshopphoto = (ImageView) findViewById(R.id.iv_shop_photo);
        tvorderstate = (TextView) findViewById(R.id.tv_order_state);
        tvordernumber = (TextView) findViewById(R.id.tv_order_number);
    }

    private void callPhone() {
        // Dialing happens only after confirmation; the cancel button just dismisses the dialog.
        new SweetAlertDialog(mActivity, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("提示")
                .setContentText("您真的要拨打该客户的电话吗？")
                .setConfirmText("确定")
                .setConfirmClickListener(sDialog -> {
                    sDialog.dismissWithAnimation();
                    // ACTION_CALL places the call directly without opening the dialer, which on
                    // Android needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + infos.getMobile()));
                    startActivity(intent);
                })
                .setCancelText("取消")
                .setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                })
                .show();
    }

    @Override
    public void loginRefresh() {

    }
}
