/*
 * Shows the store profile stored in AppManager, lets the user change each field through a
 * presenter dialog, and saves the result after validation. onCreate fills the text views in
 * initData before initView attaches the shared TextWatcher, so the initial values do not mark the
 * form as changed. Any later text change sets isUpdate. The save button runs checkInputData, which
 * saves nothing unless isUpdate is set, checks the fields in a fixed order, and passes a ShopInfo
 * to presenter.saveInfo. The presenter reports back through saveSunccess, fial, complete and
 * loginOut. The two password rows open separate screens instead.
 */
package com.fentetia.dyshop.store.module.center.setting.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.data.dto.ShopInfoDto;
import com.fentetia.dyshop.store.data.model.ShopInfo;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.image.ImageHelper;
import com.fentetia.dyshop.store.module.center.setting.info.presenter.MyInfoPresenter;
import com.fentetia.dyshop.store.module.center.setting.info.presenter.imp.MyInfoPresenterCallBack;
import com.fentetia.dyshop.store.module.center.user.pass.LoginPassActivity;
import com.fentetia.dyshop.store.module.center.user.pass.PaymentPassActivity;
import com.fentetia.dyshop.store.utils.KeyBoardUtils;
import com.fentetia.dyshop.store.utils.SPUtils;
import com.fentetia.dyshop.store.utils.StringUtil;
import com.fentetia.dyshop.store.utils.T;
import com.fentetia.dyshop.store.utils.ValidatorUtils;

/**
 * Implements the presenter callback, so the presenter built in onCreate can report results and
 * close dialogs on this screen.
 */
public class MyInfoActivity extends BaseActivity implements MyInfoPresenterCallBack {

    @Bind(R.id.iv_user_photo)
    ImageView ivUserPhoto;
    @Bind(R.id.tv_shopname)
    TextView tvShopname;
    @Bind(R.id.tv_shopnumber)
    TextView tvShopnumber;
    @Bind(R.id.tv_shopaddr)
    TextView tvShopaddr;
    @Bind(R.id.tv_cname)
    TextView tvCname;
    @Bind(R.id.tv_salenumber)
    TextView tvSalenumber;
    @Bind(R.id.tv_salename)
    TextView tvSalename;
    @Bind(R.id.tv_shopinfo)
    TextView tvShopinfo;
    @Bind(R.id.tv_paypass)
    TextView tvPaypass;
    @Bind(R.id.tv_login_pass)
    TextView tvLoginPass;
    @Bind(R.id.fab_save)
    FloatingActionButton fabSave;
    /*********************************
     * 定义全局参数
     ****************************/
    private TextView tvTemp;
    /**
     * Holds the title for the last tapped field row. It keeps its old value when a non-field row
     * is tapped, but then tvTemp is null and the title is not used.
     */
    private String tempTitle = "";
    private MyInfoPresenter presenter;
    /************************
     * 是否被修改
     **********************************/
    private boolean isUpdate = false;
    /************************
     * 监听输入内容的变化
     **********************************/
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change sets the flag, including text written back after a dialog. Only
            // saveSunccess clears it, so a field edited and then restored to its old value still
            // counts as changed.
            isUpdate = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /*********************************
     * 初始化控件
     ****************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        // Views must be bound before initData and initView touch the text views. Otherwise they
        // are still null.
        ButterKnife.bind(this);
        presenter = new MyInfoPresenter(this, mActivity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        // This order matters. If initView ran first, the setText calls in initData would fire the
        // watcher and mark an untouched form as changed.
        initData();
        initView();
    }

    private void initView() {
        /****************
         * 注册textWatcher
         ***********************************/
        tvShopname.addTextChangedListener(textWatcher);
        tvShopnumber.addTextChangedListener(textWatcher);
        tvShopaddr.addTextChangedListener(textWatcher);
        tvCname.addTextChangedListener(textWatcher);
        tvSalenumber.addTextChangedListener(textWatcher);
        tvSalename.addTextChangedListener(textWatcher);
        tvShopinfo.addTextChangedListener(textWatcher);

    }

    /***************************
     * 获取用户数据信息
     ********************************/
    private void initData() {
        ShopInfoDto.ShopInfo shopInfo;
        try {
            // If reading the stored shop info throws, the screen falls back to an empty ShopInfo,
            // so the fields stay blank instead of the activity crashing.
            shopInfo = AppManager.getShopInfo().getMsg();
        } catch (Exception e) {
            e.printStackTrace();
            shopInfo = new ShopInfoDto.ShopInfo();
        }
        String shopname = shopInfo.getShopname();
        String shopphone = shopInfo.getShopphone();
        String shopaddress = shopInfo.getShopaddress();
        String contactsname = (String) shopInfo.getContactsname();
        String goldsalesman = (String) shopInfo.getGoldsalesman();
        String goldsalesmanphone = (String) shopInfo.getGoldsalesmanphone();
        String shopbio = (String) shopInfo.getShopbio();

        setData(tvShopname, shopname);
        setData(tvShopnumber, shopphone);
        setData(tvShopaddr, shopaddress);
        setData(tvCname, contactsname);
        setData(tvSalename, goldsalesman);
        setData(tvSalenumber, goldsalesmanphone);
        setData(tvShopinfo, shopbio);
    }

    /**
     * Values that StringUtil.isEmpty rejects are shown as an empty string, so every field ends up
     * with a definite text.
     */
    private void setData(TextView tv, String value) {
        if (StringUtil.isEmpty(value)) {
            tv.setText("");
        } else {
            tv.setText(value);
        }
    }

    @Override
    public void loginRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The photo is loaded only when the stored picture value is not empty, but the URL
            // itself comes from the preference key shop_img_url. It runs on every resume, so the
            // image is reloaded each time the user returns to this screen. Any exception is
            // logged, and the current image is left as it is.
            if (!"".equals(AppManager.getShopInfo().getMsg().getPicture())) {
                String ShopImageUrl = (String) SPUtils.get(mActivity, "shop_img_url", "");
                ImageHelper.loadShopRundImageFromGlide(mActivity, ShopImageUrl, ivUserPhoto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************
     * @param view 被点击的控件
     *****************************/
    @OnClick({R.id.tv_shopname, R.id.tv_shopnumber, R.id.tv_shopaddr, R.id.tv_cname,
            R.id.tv_salenumber, R.id.tv_salename, R.id.tv_shopinfo, R.id.tv_paypass
            , R.id.tv_login_pass, R.id.fab_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_save:
                // Clearing tvTemp keeps the dialog check after the switch from opening a field
                // editor when the user taps save.
                tvTemp = null;
                checkInputData();
                break;
            case R.id.tv_shopname:
                // Each field row records its view and title. The dialog is opened after the
                // switch, once for whichever row was tapped.
                tvTemp = tvShopname;
                tempTitle = "店铺名称";
                break;
            case R.id.tv_shopnumber:
                tvTemp = tvShopnumber;
                tempTitle = "店铺电话";
                break;
            case R.id.tv_shopaddr:
                tvTemp = tvShopaddr;
                tempTitle = "店铺地址";
                break;
            case R.id.tv_cname:
                tvTemp = tvCname;
                tempTitle = "联系人";
                break;
            case R.id.tv_salenumber:
                tvTemp = tvSalenumber;
                tempTitle = "金牌销售电话";
                break;
            case R.id.tv_salename:
                tvTemp = tvSalename;
                tempTitle = "金牌销售";
                break;
            case R.id.tv_shopinfo:
                tvTemp = tvShopinfo;
                tempTitle = "商户简介";
                break;
            case R.id.tv_paypass:
                startActivity(new Intent(mActivity, PaymentPassActivity.class));
                slideRightIn();
                // Navigation rows clear tvTemp so no dialog opens on top of the new screen.
                tvTemp = null;
                break;
            case R.id.tv_login_pass:
                Intent intent = new Intent(mActivity, LoginPassActivity.class);
                // LoginPassActivity receives its own UPDATE constant under data_key.
                intent.putExtra("data_key", LoginPassActivity.UPDATE);
                startActivity(intent);
                slideRightIn();
                tvTemp = null;
                break;
        }
        // Only the seven field rows leave tvTemp set. The presenter gets the tapped view and its
        // title.
        if (tvTemp != null) {
            presenter.showDialog(tvTemp, tempTitle);
        }
    }

    /**************************
     * 校验输入内容并保存
     *****************************/
    private void checkInputData() {
        // The checks stop at the first failure and show its message through complete, in this
        // order: shop name; shop phone (empty, then ValidatorUtils.isMobile); address; contact;
        // salesman name; salesman phone (empty, then isMobile); bio. For example, a non-empty shop
        // phone that isMobile rejects shows is_not_phone, and nothing after it is checked or
        // saved.
        if (isUpdate) {
            String shopname = tvShopname.getText().toString();
            if (StringUtil.isEmpty(shopname)) {
                complete(mActivity.getString(R.string.shop_name_no_null));
            } else {
                String shopphone = tvShopnumber.getText().toString();
                if (StringUtil.isEmpty(shopphone)) {
                    complete(mActivity.getString(R.string.shopphone_no_null));
                } else if (!ValidatorUtils.isMobile(shopphone)) {
                    complete(mActivity.getString(R.string.is_not_phone));
                } else {
                    String shopaddress = tvShopaddr.getText().toString();
                    if (StringUtil.isEmpty(shopaddress)) {
                        complete(mActivity.getString(R.string.shopaddress_no_null));
                    } else {
                        String contactsname = tvCname.getText().toString();
                        if (StringUtil.isEmpty(contactsname)) {
                            complete(mActivity.getString(R.string.contactsname_no_null));
                        } else {
                            String goldsalesman = tvSalename.getText().toString();
                            if (StringUtil.isEmpty(goldsalesman)) {
                                complete(mActivity.getString(R.string.goldsalesman_no_null));
                            } else {
                                String goldsalesmanphone = tvSalenumber.getText().toString();
                                if (StringUtil.isEmpty(goldsalesmanphone)) {
                                    complete(mActivity.getString(R.string.goldsalesmanphone_no_null));
                                } else if (goldsalesmanphone != null && !ValidatorUtils.isMobile(goldsalesmanphone)) {
                                    complete(mActivity.getString(R.string.is_not_phone));
                                } else {
                                    String shopbio = tvShopinfo.getText().toString();
                                    if (StringUtil.isEmpty(shopbio)) {
                                        complete(mActivity.getString(R.string.shopbio_no_null));
                                    } else {
                                        // The loading dialog stays up until the presenter reports
                                        // back. complete dismisses it before showing any toast.
                                        dialogHelper.initLodingDialog("正在保存数据", false);
                                        // The constructor arguments follow the order name, phone,
                                        // address, contact, salesman, salesman phone, bio.
                                        // Swapping the two salesman values would save them into
                                        // each other's place.
                                        ShopInfo myInfo = new ShopInfo(shopname,
                                                shopphone, shopaddress,
                                                contactsname, goldsalesman,
                                                goldsalesmanphone, shopbio);
                                        presenter.saveInfo(myInfo);

                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // If nothing changed, the presenter is never called. complete still dismisses whatever
            // dialog is open.
            complete("未做任何更改");
        }
    }

    @Override
    public void saveSunccess() {  //恢复初始化为false
        // Clearing the flag means a second save with no further edits reports that nothing changed
        // instead of saving again.
        isUpdate = false;
        dialogHelper.showSuccessDilog("操作成功", "资料已更改");
    }

    @Override
    public void closeKeybord(EditText et) {
        KeyBoardUtils.closeKeybord(et, mActivity);
    }

    @Override
    public void loginOut() {
        handlerLoginOut();
    }

    @Override
    public void fial(String fialMsg) {
        // A failure leaves isUpdate set, so the user can press save again without editing any
        // field.
        dialogHelper.showWarningDialog("操作失败", fialMsg);
    }

    @Override
    public void complete(String completeMsg) {
        // Both the validation steps and the presenter call this method, so it always closes the
        // current dialog first. A null message closes the dialog without showing a toast.
        dialogHelper.dissMissDialog();
        if (completeMsg != null) {
            T.showToast(mActivity, completeMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
