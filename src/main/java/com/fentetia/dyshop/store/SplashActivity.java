/*
 * Decides where the app goes at launch. On the first run, when no guide flag is stored, it opens
 * the guide; otherwise it checks four permission groups and, if any is missing, asks for them
 * through a dialog. Once permissions are in place it starts the location service and either opens
 * login or, when a login flag is stored, auto-logs in half a second later with the saved account
 * and decrypted password. The response comes back through the ResponseListener callbacks and sends
 * the user to login, the location picker or the main screen, and each of these routes finishes
 * this activity.
 */
package com.fentetia.dyshop.store;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.ShopInfoDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.app.Constant;
import com.fentetia.dyshop.store.global.service.CodeService;
import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.global.sign.Signature;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;
import com.fentetia.dyshop.store.module.center.user.register.location.LocationActivity;
import com.fentetia.dyshop.store.module.guide.GuideActivity;
import com.fentetia.dyshop.store.utils.AppUtils;
import com.fentetia.dyshop.store.utils.PermissionsChecker;
import com.fentetia.dyshop.store.utils.SPUtils;
import com.fentetia.dyshop.store.utils.T;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity implements ResponseListener{

    @Bind(R.id.tv_version)
    TextView tvVersion;

    /**
     * Read in onCreate and again in next; neither read changes the stored value.
     */
    private boolean isGuide;
    private PermissionsChecker permissionsChecker;//权限检测器
    private ShopInfoDto shopInfo;
    /**
     * Decrypted password from autoLogin, kept so that success can encrypt and store it again after
     * a good login.
     */
    private String pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        tvVersion.setText("V "+ AppUtils.getPackageInfo(mActivity).versionName);

        // SPUtils.get returns an Object with false as the default, so a missing key counts as a
        // first run.
        isGuide = (boolean) SPUtils.get(mActivity, Constant.IS_GUIDE,false);
        if(isGuide == false){
            //说明第一次进入（没有引导过用户），所以进入引导页
            slideGuide();
        }else{
            initPermission();
        }
    }

    private void initPermission() {
        permissionsChecker = new PermissionsChecker(mActivity);
        // All four groups must already be granted to skip the request; a single missing group
        // leads to the dialog.
        if(!permissionsChecker.lacksPermissions(PermissionsChecker.CALL_PHONE)
                && !permissionsChecker.lacksPermissions(PermissionsChecker.LOCATION)
                && !permissionsChecker.lacksPermissions(PermissionsChecker.CAMARE)
                && !permissionsChecker.lacksPermissions(PermissionsChecker.READ_EXTERNAL_STORAGE)){
            //所需权限都已具备
            next();
        }else{
            requestPermission();
        }
    }

    private void requestPermission() {
        dialogHelper.showWarningDialog("权限申请","请允许我们获得权限,否则程序将无法启动");
        // The dialog cannot be dismissed by cancelling, so the only way on is confirm, which
        // triggers the system request.
        dialogHelper.warningDialog.setCancelable(false);
        dialogHelper.warningDialog.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            // The results arrive in onRequestPermissionsResult under request code 200, which is
            // the only code handled there.
            ActivityCompat.requestPermissions(mActivity, new String[]
                    {"android.permission.READ_PHONE_STATE", "android.permission.CAMERA","android.permission.CALL_PHONE",
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",}, 200);
        });
    }

    private void next() {

        isGuide = (boolean) SPUtils.get(mActivity, Constant.IS_GUIDE,false);
        // The location service is started with the START_LOCATION extra before routing, on both
        // the login and auto-login paths.
        Intent intent = new Intent(mActivity, CodeService.class);
        intent.putExtra(CodeService.KEY,CodeService.START_LOCATION);
        mActivity.startService(intent);
        boolean isLogin = (boolean) SPUtils.get(mActivity, "isLogin",false);
        if (isLogin) {
            // The new Handler is created on the thread running this method and runs autoLogin on
            // it after 500 ms.
            new Handler().postDelayed(this::autoLogin, 500);
        } else {
            startActivity(new Intent(mActivity, LoginActivity.class));
            mApplication.removeOnStartActivity(mActivity);
            slideRightIn();
            finish();
        }
    }

    /**
     * 显示引导图片
     */
    private void slideGuide() {
        //说明第一次进入（没有引导过用户），所以进入引导页
        Intent intent = new Intent(mActivity, GuideActivity.class);
        startActivity(intent);
        mApplication.removeOnStartActivity(mActivity);
        slideRightIn();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mActivity);
    }

    private void autoLogin() {
        // Both values default to empty strings when nothing has been saved.
        String userName = (String) SPUtils.get(mActivity, "userName","");
        String encryptedPass=(String) SPUtils.get(mActivity, "pp", "");
        pass=SecureHelper.Decrypt(encryptedPass);
        // TreeMap keeps its keys in sorted order, account before password, whatever order they are
        // put in.
        Map<String,String> map=new TreeMap<>();
        map.put("account",userName);
        map.put("password",pass);
        String sign=Signature.signature(map,userName);
        map.containsValue("");
        RequestParams params=new RequestParams("https://api.shop.example//api/Login");
        // The request body carries the same account and password that were signed, plus the
        // computed sign.
        params.addBodyParameter("account",userName);
        params.addBodyParameter("sign",sign);
        params.addBodyParameter("password",pass);
        // The outcome is delivered to this activity through success or fial.
        RequestUtils.post(params,this);
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void loginRefresh() {

    }

    @Override
    public void success(String result) {
        Gson gson=new Gson();
        // The response is matched by substring. "0" is parsed; any other retvalue returns to login.
        if(!result.contains("\"retvalue\":\"0\"")){
            startActivity(new Intent(mActivity,LoginActivity.class));
            mApplication.removeOnStartActivity(mActivity);
            finish();
        }else{
            // The body is parsed into ShopInfoDto only on this branch, and the result is also
            // stored in AppManager.
            shopInfo = gson.fromJson(result, ShopInfoDto.class);
            AppManager.setShopInfo(shopInfo);
            // A shop id of 0 sends the user back to manual login.
            if(shopInfo.getMsg().getShopid()==0){
                startActivity(new Intent(mActivity,LoginActivity.class));
                mApplication.removeOnStartActivity(mActivity);
                finish();
            }else if("".equals(shopInfo.getMsg().getLatitude())||(shopInfo.getMsg().getLatitude()==null)){
                jumpToNext();
            }else{
                startActivity(new Intent(mActivity,MainActivity.class));
                slideRightIn();
                // With this flag set, the next launch takes the auto-login path in next.
                SPUtils.put(mActivity, "isLogin", true);//标记登录
                SPUtils.put(mActivity, "pl", SecureHelper.Encrypt(SecureHelper.Encrypt(pass)));
                mApplication.removeOnStartActivity(mActivity);
                finish();
            }
        }

    }

    @Override
    public void fial(String fialMsg) {
        // On failure the message is shown as a toast and the user goes to manual login.
        T.showToast(mActivity,fialMsg);
        startActivity(new Intent(mActivity,LoginActivity.class));
        mApplication.removeOnStartActivity(mActivity);
        finish();

    }
    @Override
    public void cancle() {

    }
    private void jumpToNext() {
        // This activity stays open behind the dialog until confirm is pressed.
        dialogHelper.showSuccessDilog(getString(R.string.login_success),getString(R.string.check_location));
        dialogHelper.successDialog.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
                Intent intent=new Intent(mActivity,LocationActivity.class);
                // LocationActivity receives a boolean true under this key.
                intent.putExtra("com.fentetia.dyshop.store.key",true);
                startActivity(intent);
                mApplication.removeOnStartActivity(mActivity);
                finish();
                slideRightIn();
        });
    }
    /**
     * 运行时权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 is handled. Any denied entry, or an interrupted request with no
        // results, shows the error and stops.
        if (requestCode == 200) {
            if (grantResults.length == 0) {
                permissionsError();
                return;
            }
            // Example: grantResults of [0, -1] fails on the second entry, because
            // PERMISSION_GRANTED is 0 and -1 means denied, so the error dialog shows.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionsError();
                    return;
                }
            }
            // Once every entry is granted, the flow continues exactly as when the permissions were
            // already present.
            next();
            return;
        }
    }

    private void permissionsError() {
        dialogHelper.showErrorDialog("权限错误","没有获得所需权限，请重新启动");
        // The dialog cannot be cancelled, and its confirm button exits the whole application.
        dialogHelper.errorDialog.setCancelable(false);
        dialogHelper.errorDialog.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            mApplication.exitApplication();
            slideLeftOut();
        });
    }
}
