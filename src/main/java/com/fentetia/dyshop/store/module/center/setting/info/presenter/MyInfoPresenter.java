/*
 * Drives editing and saving a shop's profile. showDialog edits one TextView in place, and saveInfo
 * keeps the ShopInfo it is given, checks the network, and opens a numeric pay-password sheet. When
 * the password grid fills, commitData signs the form fields and posts them with this presenter as
 * the request callback. success, fial and loginOut then report back through the
 * MyInfoPresenterCallBack. saveInfo must run before commitData or success, since both read the
 * myInfo field it sets.
 */
package com.fentetia.dyshop.store.module.center.setting.info.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.data.dto.GlobalDto;
import com.fentetia.dyshop.store.data.model.ShopInfo;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.global.sign.Signature;
import com.fentetia.dyshop.store.module.center.setting.info.presenter.imp.MyInfoPresenterCallBack;
import com.fentetia.dyshop.store.module.center.setting.info.presenter.imp.MyInfoPresenterInf;
import com.fentetia.dyshop.store.utils.KeyBoardUtils;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.NetUtils;
import com.fentetia.dyshop.store.utils.StringUtil;
import com.fentetia.dyshop.store.utils.T;
import com.fentetia.dyshop.store.widget.MyDialog;
import com.fentetia.dyshop.store.widget.pass.GridPasswordView;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 类说明：个人信息保存presenter
 */

public class MyInfoPresenter implements MyInfoPresenterInf {
    /**
     * The TextView being edited by the open input dialog; the dialog's buttons write to it.
     */
    private TextView tvTemp;
    private MyInfoPresenterCallBack myInfoPresenterCallBack;
    private Activity mActivity;
    private Gson mGson;
    /**
     * Profile values captured by saveInfo, then read both to build the request and to update the
     * cached shop info on success.
     */
    private ShopInfo myInfo;
    /**
     * Assigned each time the password sheet opens; the digit and delete listeners read it.
     */
    private GridPasswordView gridPasswordView;

    /**
     * Only one Gson instance is created; success reuses it to parse error responses.
     */
    public MyInfoPresenter(MyInfoPresenterCallBack myInfoPresenterCallBack, Activity mActivity) {
        this.myInfoPresenterCallBack = myInfoPresenterCallBack;
        this.mActivity = mActivity;
        mGson=new Gson();
    }

    /**
     * 类说明：编辑信息时弹出
     */
    @Override
    public void showDialog(final TextView tv, String title) {
        tvTemp = tv;
        final View view = LayoutInflater.from(
                (mActivity)).inflate(
                R.layout.dialog_iput, null);
        Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
        final EditText etMsg = (EditText) view.findViewById(R.id.et_data_msg);
        final Dialog dialog = new AlertDialog.Builder(mActivity).setView(view).create();

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        etMsg.setText(tvTemp.getText().toString());
        // If the field already has text, the cursor moves to its end so typing appends rather than
        // inserting at the start.
        if (!"".equals(tvTemp.getText().toString())) {
            CharSequence text = etMsg.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
        dialog.show();
        // The keyboard is opened after show() so it attaches to an EditText that is already on
        // screen.
        KeyBoardUtils.openKeybord(etMsg, mActivity);
        // This button closes the keyboard and dismisses the dialog, leaving the TextView
        // unchanged.
        positiveButton.setOnClickListener(v -> {
            KeyBoardUtils.closeKeybord(etMsg, mActivity);
            dialog.dismiss();

        });
        // This button writes the input back to the TextView, but only if the input is non-empty;
        // an empty input shows a toast and keeps the dialog open.
        negativeButton.setOnClickListener(v -> {
            String msg = etMsg.getText().toString();
            if (StringUtil.isEmpty(msg)) {
                T.showToast(mActivity, "输入内容不能为空");
            } else {
                KeyBoardUtils.closeKeybord(etMsg, mActivity);
                tvTemp.setText(msg);
                dialog.dismiss();
            }
        });
        // Runs on every dismissal, including a back press or a tap outside, so the keyboard is
        // hidden and the callback told either way.
        dialog.setOnDismissListener(di -> {
            KeyBoardUtils.closeKeybord(etMsg, mActivity);
            myInfoPresenterCallBack.closeKeybord(etMsg);
        });

    }

    /**
     * 类说明：保存根据输入密码ui效果变化
     */
    @Override
    public void saveInfo(ShopInfo myInfo) {
        // Stored before the network check, so a later commitData or success call uses these
        // values.
        this.myInfo = myInfo;
        // With no connection, the password sheet is skipped and complete receives the no-network
        // message.
        if (!NetUtils.isConnected(mActivity)) {
            myInfoPresenterCallBack.complete(mActivity.getString(R.string.not_net_work));
        } else {
            showPassWordDialog();
        }
    }

    /**
     * Request callback. complete(null) runs first in every case, then the body is checked for the
     * substring "success".
     */
    @Override
    public void success(String result) {
        L.e("请求成功："+result);
        myInfoPresenterCallBack.complete(null);
        // On success the cached shop message is overwritten field by field with the saved values.
        // An empty ShopInfo is posted on EventBus so subscribers can refresh.
        if(result.contains("success")){
            AppManager.getShopInfo().getMsg().setShopname(myInfo.shopname);
            AppManager.getShopInfo().getMsg().setContactsname(myInfo.contactsname);
            AppManager.getShopInfo().getMsg().setGoldsalesman(myInfo.goldsalesman);
            AppManager.getShopInfo().getMsg().setShopphone(myInfo.shopphone);
            AppManager.getShopInfo().getMsg().setGoldsalesmanphone(myInfo.goldsalesmanphone);
            AppManager.getShopInfo().getMsg().setShopaddress(myInfo.shopaddress);
            AppManager.getShopInfo().getMsg().setShopbio(myInfo.shopbio);

            myInfoPresenterCallBack.saveSunccess();
            EventBus.getDefault().post(new ShopInfo());
        }else{
            // Any other body is parsed as a GlobalDto, and its message is passed on as the failure
            // text.
            GlobalDto globalDto= mGson.fromJson(result,GlobalDto.class);
            myInfoPresenterCallBack.fial(globalDto.getMsg());
        }
    }

    /**
     * Like success and loginOut, this calls complete(null) before forwarding the outcome.
     */
    @Override
    public void fial(String fialMsg) {
        myInfoPresenterCallBack.complete(null);
        myInfoPresenterCallBack.fial(fialMsg);
    }

    @Override
    public void cancle() {
    }

    @Override
    public void loginOut() {
        myInfoPresenterCallBack.complete(null);
        myInfoPresenterCallBack.loginOut();
    }


    /**
     * Builds a bottom sheet with a ten-digit keypad, a delete key and a close button around a
     * GridPasswordView. Submission happens only when the grid reports its maximum length.
     */
    private void showPassWordDialog() {
        MyDialog mBottomSheetDialog = new MyDialog(mActivity);
        mBottomSheetDialog.outDuration(100);
        mBottomSheetDialog.inDuration(200);
        mBottomSheetDialog.heightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
        View passView = LayoutInflater.from(mActivity)
                .inflate(R.layout.layout_input_pass, null);
        mBottomSheetDialog.contentView(passView).show();
        // One listener serves all ten digit buttons and appends the tapped button's label to the
        // grid's input. It reads the gridPasswordView field when clicked, so the assignment just
        // below is already in place.
        View.OnClickListener onClickListener=v->{
            RadioButton rb= (RadioButton) v;
            gridPasswordView.inputView.append(rb.getText());
        };
        gridPasswordView= (GridPasswordView) passView.findViewById(R.id.gpv);
        RadioButton rbDelete= (RadioButton) passView.findViewById(R.id.rb_delete);
        RadioButton rb0= (RadioButton) passView.findViewById(R.id.rb_0);
        RadioButton rb1= (RadioButton) passView.findViewById(R.id.rb_1);
        RadioButton rb2= (RadioButton) passView.findViewById(R.id.rb_2);
        RadioButton rb3= (RadioButton) passView.findViewById(R.id.rb_3);
        RadioButton rb4= (RadioButton) passView.findViewById(R.id.rb_4);
        RadioButton rb5= (RadioButton) passView.findViewById(R.id.rb_5);
        RadioButton rb6= (RadioButton) passView.findViewById(R.id.rb_6);
        RadioButton rb7= (RadioButton) passView.findViewById(R.id.rb_7);
        RadioButton rb8= (RadioButton) passView.findViewById(R.id.rb_8);
        RadioButton rb9= (RadioButton) passView.findViewById(R.id.rb_9);
        ImageButton ibClose= (ImageButton) passView.findViewById(R.id.close);


        rb0.setOnClickListener(onClickListener);
        rb1.setOnClickListener(onClickListener);
        rb2.setOnClickListener(onClickListener);
        rb3.setOnClickListener(onClickListener);
        rb4.setOnClickListener(onClickListener);
        rb5.setOnClickListener(onClickListener);
        rb6.setOnClickListener(onClickListener);
        rb7.setOnClickListener(onClickListener);
        rb8.setOnClickListener(onClickListener);
        rb9.setOnClickListener(onClickListener);
        rbDelete.setOnClickListener(v -> {
            gridPasswordView.delete();
        });
        ibClose.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();
        });
        // onChanged ignores partial input; only onMaxLength acts.
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
            }

            // The sheet is dismissed before the request is sent, so further taps cannot add digits
            // to a submitted password.
            @Override
            public void onMaxLength(String psw) {
                mBottomSheetDialog.dismiss();
                commitData(psw);
            }
        });

    }

    /**
     * The signed map and the request body carry the same nine fields, with sign added only to the
     * body. The two sets must stay in step when a field is added or renamed, or the signature will
     * not match the body.
     */
    private void commitData(String paypass) {
        // A TreeMap keeps the keys in ascending order, so the map is passed to the signer in that
        // order: addr, cname, cnumber, info, jpname, jpnumber, paypass, shopname, token.
        Map<String,String> map=new TreeMap<>();
        map.put("token", AppManager.getToken());
        map.put("shopname",myInfo.shopname);
        map.put("cname",myInfo.contactsname);
        map.put("cnumber",myInfo.shopphone);
        map.put("jpnumber",myInfo.goldsalesmanphone);
        map.put("jpname",myInfo.goldsalesman);
        map.put("addr",myInfo.shopaddress);
        map.put("info",myInfo.shopbio);
        // The password is passed through SecureHelper.Encrypt here and again for the body
        // parameter.
        map.put("paypass",SecureHelper.Encrypt(paypass));
        String sign= Signature.signature(map,"SIGN_KEY_PLACEHOLDER");
        RequestParams params=new RequestParams("https://api.shop.example//api/DYShopUpdate");
        params.addBodyParameter("token", AppManager.getToken());
        params.addBodyParameter("shopname",myInfo.shopname);
        params.addBodyParameter("cname",myInfo.contactsname);
        params.addBodyParameter("cnumber",myInfo.shopphone);
        params.addBodyParameter("jpname",myInfo.goldsalesman);
        params.addBodyParameter("jpnumber",myInfo.goldsalesmanphone);
        params.addBodyParameter("addr",myInfo.shopaddress);
        params.addBodyParameter("info",myInfo.shopbio);
        params.addBodyParameter("paypass",SecureHelper.Encrypt(paypass));
        params.addBodyParameter("sign",sign);
        // The presenter is passed as the callback, so the response arrives at success, fial or
        // loginOut.
        RequestUtils.post(params, this);
    }
}
