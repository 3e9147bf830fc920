/*
 * Shows one order's details to a store, lets the store accept a new order or phone the customer,
 * and handles leaving the screen when a push notification opened it. onCreate binds views and
 * wires clicks, then reads the order id from the intent and posts a detail request. The detail
 * request and the accept request both report to this same ResponseListener, so requestType records
 * which one was sent last and success routes on it. A parsed detail reply fills infos, orderState
 * and phone, which the main button and the accept reply then read.
 */
package com.fentetia.dyshop.store.module.center.order.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonSyntaxException;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.SplashActivity;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.GlobalDto;
import com.fentetia.dyshop.store.data.dto.OrderListDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.image.ImageHelper;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.T;

import java.util.List;

import org.xutils.http.RequestParams;

public class OrderDetailedActivity extends BaseActivity implements ResponseListener {
    private String TAG ="OrderDetailedActivity";

    private ImageView ivShopPhoto;
    private Button btncallphone;
    private TextView tvordermsg,tvorderphone,tvname,tvcount,tvmoney,tvphonename,tvorderstate,tvordernumber;
    private LinearLayout llDeial;
    private int oid;
    private String phone;
    private OrderListDto orderListDto;
    /**
     * Holds the server's order state. setData labels 1 to 5 as awaiting acceptance, awaiting
     * visit, in experience, completed and cancelled. It stays 0 until a detail reply is parsed.
     */
    private int orderState = 0;
    /**
     * Tags stored in requestType; success only compares them, so the two values just need to
     * differ.
     */
    private final int YES_ORDER = 59;
    private final int ORDER_DEIAL =3399;
    /**
     * Holds the tag of the request issued most recently, so success can tell an accept reply from
     * a detail reply.
     */
    private int requestType = 0;
    private OrderListDto.OrderInfo infos ;
    private String notification_tag; //如果不等于空就是极光推送，点哪转哪

    @Bind(R.id.tv_money_count)
    TextView tvMoneyCount;

    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;

    @Bind(R.id.tv_couponmoney)
    TextView tvCouponmoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detailed);
        // Binding has to follow setContentView, because the finder looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        initEvent();
        initView();
        // initOid runs last because it may start the detail request, and that reply writes into
        // the views initView looks up.
        initOid();

    }

    /**
     * Posts the order id and session token behind a loading dialog that can't be cancelled. The
     * reply arrives in success under ORDER_DEIAL, or in fial or loginOut.
     */
    private void getDataFromServer() {
        RequestParams params = new RequestParams("http://api.store.example//api/OrderId");
        params.addBodyParameter("oid",oid+"");
        params.addBodyParameter("token", mApplication.getToken());
        initLodingDialog("正在查询订单...",false);
        RequestUtils.post(params, this);
        requestType = ORDER_DEIAL;
    }

    private void setData() {
        ImageHelper.loadImageFromGlide(mActivity, "http://admin.store.example/"+infos.getShowimg(), ivShopPhoto);

        // Uses integer arithmetic. For example, a unit price of 30 times a count of 2 gives 60,
        // and a coupon of 10 leaves ￥50 shown as the total.
        int money = infos.getShopprice()* infos.getBuycount();
        int countShopprice = money -infos.getCouponmoney();
        tvMoneyCount.setText("￥"+countShopprice);
        tvcount.setText("x"+ infos.getBuycount());
        tvmoney.setText("￥"+ infos.getShopprice());
        tvordernumber.setText("订单编号："+ infos.getOsn());
        tvname.setText(infos.getConsignee());
        tvphonename.setText(infos.getName());
        tvordermsg.setText(infos.getBuyerremark());
        tvOrderTime.setText("下单时间："+ infos.getCreatetime());
        tvCouponmoney.setText("-￥"+ infos.getCouponmoney());
        // Only state 1 relabels the main button as accept and hides the number behind a
        // placeholder. States 2 to 5 show the customer's mobile. Any other value leaves the state
        // label and phone text as the layout had them.
        switch (infos.getOrderstate()){
            case 1:
                //新订单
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
        // Reveals the detail block only after every field above has been filled from infos.
        llDeial.setVisibility(View.VISIBLE);
    }

    private void initOid() {
        Intent intent = getIntent();
        if (intent != null){
            // A missing extra yields 0, which the check below treats as no order at all.
            oid = intent.getIntExtra("order_id_key",0);
            notification_tag = intent.getStringExtra("Notification");
            // Any non-empty tag counts as a notification launch here and initialises push. The
            // back handling only reacts to the exact value "Notification".
            if (notification_tag !=null && !"".equals(notification_tag)){
                JPushInterface.init(this);
            }
        }
        L.e(oid+"");
        if (oid == 0){
            showErrorDialog("发生错误", "发生了一些错误，请返回重试");
            // Confirming takes the screen off the started-activity list before closing it.
            dialogHelper.errorDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                mApplication.removeOnStartActivity(mActivity);
                finish();
                slideLeftOut();
            });
        }else {
            getDataFromServer();

        }
    }

    private void initView() {
        ivShopPhoto = (ImageView) findViewById(R.id.iv_shop_photo);
        btncallphone = (Button) findViewById(R.id.btn_call_phone);
        tvordermsg = (TextView) findViewById(R.id.tv_order_msg);
        tvorderphone = (TextView) findViewById(R.id.tv_order_phone);
        tvname = (TextView) findViewById(R.id.tv_name);
        tvcount = (TextView) findViewById(R.id.tv_count);
        tvmoney = (TextView) findViewById(R.id.tv_money);
        tvphonename = (TextView) findViewById(R.id.tv_phone_name);
        tvorderstate = (TextView) findViewById(R.id.tv_order_state);
        tvordernumber = (TextView) findViewById(R.id.tv_order_number);
        llDeial = (LinearLayout) findViewById(R.id.ll_deial);
    }

    private void initEvent() {
        // The button changes meaning with orderState. State 1 accepts the order; every other state
        // dials the customer.
        findViewById(R.id.btn_call_phone).setOnClickListener(v -> {
            if (orderState != 1) {
                callPhone();
            }else{
                yesOrder();
            }
        });
        mToolbar.setNavigationOnClickListener(v -> {
            // When a notification opened this screen and MainActivity is not among the started
            // activities, SplashActivity is launched before this screen closes.
            if ( "Notification".equals(notification_tag)){
                if (!isLife()){
                    startActivity(new Intent(mActivity,SplashActivity.class));
                }
            }
            mApplication.removeOnStartActivity(mActivity);
            finish();
            slideLeftOut();
        });
    }


    /**
     * After the store confirms, posts state "2" for this oid with an empty qrcode and os set to
     * "shop". requestType is set to YES_ORDER just before posting, so success reads the reply as
     * an accept.
     */
    private void yesOrder() {
        new SweetAlertDialog(mActivity, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("接单")
                .setContentText("您真的要接下该订单吗？")
                .setConfirmText("确定")
                .setConfirmClickListener(sDialog -> {
                    sDialog.dismissWithAnimation();
                    initLodingDialog("正在接单...",false);
                    RequestParams params = new RequestParams("http://api.store.example//api/UpdateOrder");
                    params.addBodyParameter("oid",oid+"");
                    params.addBodyParameter("token",AppManager.getToken());
                    params.addBodyParameter("ostate","2");
                    params.addBodyParameter("qrcode","");
                    params.addBodyParameter("os","shop");
                    requestType = YES_ORDER;
                    RequestUtils.post(params, this);
                })
                .setCancelText("取消")
                .show();
    }

    /**
     * Returns true when any activity in AppManager's started list has MainActivity's fully
     * qualified class name.
     */
    private  boolean isLife(){
        boolean isLife = false;
        List<Activity> activities = AppManager.getOnStartActivity();
        for (Activity activity : activities) {
            if ("com.fentetia.dyshop.store.MainActivity".equals(activity.getClass().getName())) isLife = true;
        }
        return isLife;
    }

    @Override
    public void onBackPressed() {
        // Gets the same notification handling as the toolbar's navigation. Without a live
        // MainActivity, the splash screen is started before finishing. Ordinary launches use the
        // default back behaviour.
        if ( "Notification".equals(notification_tag)){
            if (isLife()){
                mApplication.removeOnStartActivity(mActivity);
                finish();
                slideLeftOut();
            }else {
                startActivity(new Intent(mActivity,SplashActivity.class));
                finish();
                slideLeftOut();
            }
        }else {
            super.onBackPressed();
        }
    }

    private void callPhone() {
        new SweetAlertDialog(mActivity, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("提示")
                .setContentText("您真的要拨打该客户的电话吗？")
                .setConfirmText("确定")
                .setConfirmClickListener(sDialog -> {
                    sDialog.dismissWithAnimation();
                    // Without CALL_PHONE the call is put off. Request code 200 routes the user's
                    // answer to onRequestPermissionsResult, which places the same call.
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 200);
                    } else {
                        // phone holds the mobile taken from the last parsed detail reply.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                })
                .setCancelText("取消")
                .setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation())
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // An empty grantResults array counts as a denial, just like an explicit refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            } else {
                SnackMsg(ivShopPhoto, "没有权限");
            }
        }
    }

    @Override
    public void success(String result) {
        // Routes the reply by the tag of the request sent last. A value matching neither tag is
        // ignored.
        switch (requestType){
            case YES_ORDER:
                dialogHelper.lodingDialog.dismiss();
                L.e("接单：" + result);
                // Success is judged by the substring "success" anywhere in the reply. Any other
                // reply is parsed as a GlobalDto to show its msg, and a toast reports a generic
                // failure when the reply isn't valid JSON.
                if (result.contains("success")) {
                    T.showToast(mActivity, "接单成功");
                    tvorderstate.setText("待到店");
                    // Setting orderState to 2 turns the main button from accepting into dialing
                    // without fetching the order again. The phone field already holds the mobile
                    // from the detail reply.
                    orderState = 2;
                    btncallphone.setText("联系客户");
                    tvorderphone.setText(infos.getMobile());

                } else {
                    try {
                        GlobalDto dto = gson.fromJson(result, GlobalDto.class);
                        T.showToast(mActivity, dto.getMsg());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        T.showToast(mActivity, "接单失败");
                    }
                }
                break;
            case ORDER_DEIAL:
                parserOrder(result);
                break;
        }
    }

    @Override
    public void fial(String fialMsg) {
        // Failures of either request end in the same warning dialog showing the listener's
        // message.
        dialogHelper.showWarningDialog("提示", fialMsg);
    }

    @Override
    public void cancle() {

    }

    @Override
    public void loginOut() {
        // Dismisses any open dialog before handing the session expiry to the base class.
        dialogHelper.dissMissDialog();
        handlerLoginOut();
    }

    private void parserOrder(String result) {
        dialogHelper.dissMissDialog();
        // These substring checks run before any JSON parsing. Both lead to a not-found dialog
        // whose confirm button closes the screen.
        if (result.contains("无此数据")){
            showWarningDialog(getString(R.string.not_found_order),getString(R.string.order_is_delete));
            dialogHelper.warningDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finish();
                slideLeftOut();
            });
        }else if(result.contains("参数错误")){
            dialogHelper.showWarningDialog(getString(R.string.not_found_order),getString(R.string.order_is_delete));
            dialogHelper.warningDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finish();
                slideLeftOut();
            });
        }else {

            try {
                orderListDto = gson.fromJson(result, OrderListDto.class);
            } catch (JsonSyntaxException e) {
                // A malformed reply takes the failure dialog below, as a reply without orders does.
                e.printStackTrace();
                orderListDto = new OrderListDto();
            }
            // A reply counts as found only when retvalue is "0" and msg is non-null. The first
            // entry of the msg list is taken as this order.
            if ("0".equals(orderListDto.getRetvalue()) && orderListDto.getMsg() != null) {
                infos = orderListDto.getMsg().get(0);
                setData();
                // orderState and phone are assigned after setData, which reads only infos, so
                // nothing there depends on their new values.
                orderState = orderListDto.getMsg().get(0).getOrderstate();
                phone = orderListDto.getMsg().get(0).getMobile();
            } else {
                dialogHelper.showWarningDialog("查询订单失败", "查询订单详情失败，请重试");
                // Cancel leaves the screen. Confirm retries through getDataFromServer, which shows
                // the loading dialog again and resets requestType.
                dialogHelper.warningDialog.setCancelText("取消").setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    mApplication.removeOnStartActivity(mActivity);
                    finish();
                    slideLeftOut();
                });
                dialogHelper.warningDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    getDataFromServer();
                });
            }
        }
    }

    @Override
    public void loginRefresh() {
        // Repeats only the detail request once login has been refreshed.
        getDataFromServer();
    }
}
