/*
 * Lets the user pick a location on a map and sends its coordinates to a presenter. onCreate reads
 * intent extras, binds the views, creates the location client and then configures it in initMap.
 * onStart runs a one-shot fix, and MyLocationListener drops a marker there and centres the map.
 * Tapping the map or a map POI moves the marker instead. All three paths write the shared
 * myLocation field, which the use-location button submits; the presenter reports back through the
 * callback methods.
 */
package com.fentetia.dyshop.store.module.center.user.register.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.fentetia.dyshop.store.MainActivity;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.data.dto.PioDto;
import com.fentetia.dyshop.store.module.center.user.register.location.persenter.LocationPersenter;
import com.fentetia.dyshop.store.module.center.user.register.location.persenter.inf.LocationPersenterCallback;
import com.fentetia.dyshop.store.module.center.user.register.location.utils.PoiOverlay;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.SPUtils;
import com.fentetia.dyshop.store.utils.T;
import com.fentetia.dyshop.store.widget.MyDialog;

public class LocationActivity extends BaseActivity implements View.OnClickListener, LocationPersenterCallback {
    /**
     * Created in onCreate before initMap, because initMap sets its options and would throw on a
     * null client.
     */
    public LocationClient mLocationClient = null;
    /**
     * Built when the field is initialised so it is ready to register right after the client is
     * created.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private LinearLayout llSearch;
    private ImageView ivMyLocation;
    private BaiduMap baiduMap;
    /**
     * Last chosen point, written by the location listener, by map or POI taps and by addOverlay.
     * It stays null until one of these runs, and the submit button checks for that.
     */
    private LatLng myLocation;
    private MapView mMapView = null;
    private String city;
    private View serachView;
    private ListView lvSearchResult;
    private EditText etSearchConent;
    private String updateAppress;
    private Button cancleButton;
    private TextView title;
    private PioDto pioDto;
    /**
     * Comes from an intent extra and defaults to false; success() uses it to choose between
     * opening MainActivity and simply closing.
     */
    private boolean isFirst = false;
    private View pop;
    private String onMapPoiClickName;
    private MyDialog mBottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext()); //初始化地图SDK
        setContentView(R.layout.activity_location);
        // The presenter gets this activity as its callback target, so its results arrive in
        // success, baiduSuccess, fial, complete and loginOut.
        locationPersenter = new LocationPersenter(this, mActivity);
        initLodingDialog("正在定位中...", true);
        initData();
        // Read before initView and the search view so the city label can be filled in; the empty
        // default shows an empty label when no fix has stored a city yet.
        city = (String) SPUtils.get(mActivity, "city", "");
        initView();
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener); //注册监听函数
        // Must follow client creation and registration, since it calls setLocOption on
        // mLocationClient and sets baiduMap, which initMapEvent needs.
        initMap();
        initEvent();
        initMapEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isFirst = intent.getBooleanExtra("com.fentetia.dyshop.store.key", false);
        }
    }

    private void initMapEvent() {
        // Returning false leaves the click unconsumed, so the map keeps its default marker
        // handling.
        baiduMap.setOnMarkerClickListener(marker -> {
            L.e(marker.getPosition().latitude + "  " + marker.getTitle());
            return false;
        });
    }

    @Override
    public void success() {
        dialogHelper.dissMissDialog();
        // On first setup, confirming the non-cancelable dialog opens MainActivity and closes this
        // screen. When editing, confirming only closes it, returning to whatever screen started
        // it.
        if (isFirst) {
            dialogHelper.showSuccessDilog("成功", "设置位置成功");
            dialogHelper.successDialog.setCancelable(false);
            dialogHelper.successDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                startActivity(new Intent(mActivity, MainActivity.class));
                slideRightIn();
                finish();
            });
        } else {
            dialogHelper.showSuccessDilog("成功", "修改位置成功");
            dialogHelper.successDialog.setCancelable(false);
            dialogHelper.successDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finish();
                slideLeftOut();
            });
        }

    }

    @Override
    public void baiduSuccess() {
        // Only changes the message of a loading dialog that already exists, so the presenter can
        // report progress between steps without opening a new dialog.
        if (dialogHelper.lodingDialog != null) {
            dialogHelper.lodingDialog.setContentText("正在上传经纬度至服务器");
        }
    }

    @Override
    public void loginOut() {
        handlerLoginOut();
    }

    @Override
    public void fial(String fialMsg) {
        showWarningDialog("提示", fialMsg);
    }

    @Override
    public void complete(String completeMsg) {
        dialogHelper.dissMissDialog();
        // A null message closes the dialog without showing any text.
        if (completeMsg != null) {
            T.showToast(mActivity, completeMsg);
        }
    }

    private void initSerachView() {
        // A new dialog and inflated layout are made on every showSearchView call, so the view
        // references below are replaced each time the search opens.
        mBottomSheetDialog = new MyDialog(mActivity);
        serachView = LayoutInflater.from(mActivity).inflate(R.layout.layout_search, null);
        // MATCH_PARENT makes the sheet fill the screen height.
        mBottomSheetDialog.heightParam(ViewGroup.LayoutParams.MATCH_PARENT);
        initSearchViewEvent();
    }

    private void initSearchViewEvent() {
        /** 点击返回 **/
        serachView.findViewById(R.id.iv_back).setOnClickListener(v -> mBottomSheetDialog.dismiss());
        /** 显示城市 **/
        TextView tvCity = (TextView) serachView.findViewById(R.id.tv_city);
        tvCity.setText(city);
        /** 搜索结果列表 **/
        lvSearchResult = (ListView) serachView.findViewById(R.id.lv_search);
        /** 查询的控件 **/
        etSearchConent = (EditText) serachView.findViewById(R.id.et_search_content);
        /** 点击搜索 **/
        serachView.findViewById(R.id.btn_search).setOnClickListener(v -> {
            initLodingDialog("搜索中...", true);
            String serach = etSearchConent.getText().toString().trim();
        });
    }

    private void initEvent() {
        // Both views route to onClick below, which switches on the view id.
        llSearch.setOnClickListener(this);
        ivMyLocation.setOnClickListener(this);
        /** 点击取消定位 **/
        cancleButton.setOnClickListener(v -> {
            // Confirming closes the screen and removes it from the application's list of started
            // activities, the same cleanup onBackPressed does in update mode.
            new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("您真的要取消定位吗？")
                    .setContentText("您可以在设置-->修改店铺位置 重新定位")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        finish();
                        slideLeftOut();
                        mApplication.removeOnStartActivity(mActivity);

                    }).show();
        });
        /** 点击重新定位 **/
        findViewById(R.id.btn__re_location).setOnClickListener(v -> {
            // Starting the client again triggers one more fix, because the scan span of 0 makes
            // each start deliver a single result; the listener then stops the client.
            initLodingDialog("定位中...", false);
            mLocationClient.start();
        });
        /** 使用此位置 **/
        findViewById(R.id.btn_use_location).setOnClickListener(v -> {
            // If neither a fix nor a map tap has set a point, nothing is sent. Otherwise latitude
            // and longitude are turned into strings by concatenation with an empty string.
            if (myLocation == null) {
                SnackMsg(v, "定位数据为空，请重新定位");
            } else {
                initLodingDialog("正在提交数据...", false);
                 locationPersenter.cimmit(myLocation.latitude + "", myLocation.longitude + "");
            }
        });
    }

    private void initMap() {
        mMapView = (MapView) findViewById(R.id.bmapView); //获取地图控件引用
        baiduMap = mMapView.getMap();

        mMapView.showZoomControls(false);
        // Hides the map view's child at index 1; this depends on the SDK's child order inside
        // MapView.
        mMapView.getChildAt(1).setVisibility(View.GONE);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        // Zero means one fix per start() rather than periodic updates, which is why onStart and
        // the relocate buttons each call start().
        option.setScanSpan(0);//间隔为0，只定位一次
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setOpenGps(true);//设置 GPS
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置位置描述
        option.setIsNeedLocationPoiList(true);//设置周边附加信息
        option.setIgnoreKillProcess(false);//stop时杀死定位进程
        option.SetIgnoreCacheException(false);//搜集CRASH信息
        option.setEnableSimulateGps(false);//不使用模拟GPS结果
        mLocationClient.setLocOption(option);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                // A plain tap replaces the chosen point but leaves onMapPoiClickName unchanged.
                myLocation = point;
                addOverlay(point);

            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param poi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                // Keeps the POI name as well as its position. Returning false leaves the event
                // unconsumed.
                onMapPoiClickName = poi.getName();
                LatLng latLng = poi.getPosition();
                myLocation = latLng;
                addOverlay(latLng);
                L.e("location:" + onMapPoiClickName);
                return false;
            }
        });
    }

    private void initView() {
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        ivMyLocation = (ImageView) findViewById(R.id.iv_my_location);
        cancleButton = (Button) findViewById(R.id.btn_jump);
        updateAppress = getIntent().getStringExtra("update_address");
        // The cancel button starts hidden and only appears when the caller passes update_address
        // as the extra value, which also changes the back behaviour.
        if ("update_address".equals(updateAppress)) {
            cancleButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                /** 显示搜索控件 **/
                showSearchView();
                break;
            case R.id.iv_my_location:
                /** 定位 **/
                initLodingDialog("定位中...", false);
                mLocationClient.start();
                break;

        }
    }

    /** 显示搜索控件 **/
    private void showSearchView() {
        // Rebuilds the sheet before each display so the city label shows the latest stored value.
        initSerachView();
        mBottomSheetDialog.contentView(serachView).show();
    }

    /**
     * 描述： 添加标记覆盖物
     *
     * @param point 标记点坐标
     */
    private void addOverlay(LatLng point) {
        myLocation = point;
        // Clearing first removes every earlier overlay, so at most one marker is visible at a
        // time.
        baiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_focus_marka);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        baiduMap.addOverlay(option);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The client is stopped only when the map view exists. Any exception during teardown
            // is caught and printed so it cannot escape onDestroy.
            if (mMapView != null) {
                mMapView.onDestroy();
                mLocationClient.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override protected void onStart() {
        super.onStart();
        // Each return to the foreground requests a fresh one-shot fix, which may replace a point
        // the user tapped earlier.
        mLocationClient.start();
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }




    @Override public void onBackPressed() {
        // In update mode back closes immediately. On first setup it asks for confirmation, because
        // leaving discards the unsaved location.
        if ("update_address".equals(updateAppress)) {
            finish();
            slideLeftOut();
            mApplication.removeOnStartActivity(mActivity);
        } else {
            dialogHelper.showWarningDialog("您真的要后退吗?", "后退数据将不会被保存！");
            dialogHelper.warningDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finish();
            });
        }

    }

    @Override public void loginRefresh() {

    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result only shows a toast and does not stop the client.
            if (location != null) {
                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                String city = location.getCity();
                // A non-empty city counts as a valid fix. It becomes the chosen point and is
                // stored for the search view, and the loading dialog is closed. An empty or null
                // city shows a warning and keeps the previous point.
                if (city != null && !"".equals(city)) {
                    myLocation = point;
                    SPUtils.put(mActivity, "city", city);
                    /** 添加覆盖物 **/
                    addOverlay(point);
                    onMapPoiClickName = location.getAddrStr();
                    // Zoom is set to level 18 first and then the map is centred on the fix, as two
                    // separate status updates.
                    MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory.zoomTo(18.0f);
                    baiduMap.setMapStatus(mapstatusUpdate);
                    MapStatusUpdate mapstatusUpdate_point = MapStatusUpdateFactory.newLatLng(point);
                    baiduMap.setMapStatus(mapstatusUpdate_point);
                    dialogHelper.lodingDialog.dismiss();
                } else {
                    showWarningDialog("定位失败", "定位失败，请尝试重新定位");
                }
                // Stopping after every non-null result, even a failed one, keeps the client idle
                // until the next start().
                mLocationClient.stop();
            } else {
                T.showToast(mActivity, "定位失败");
            }
        }
    }


    class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Looks up the clicked entry by index in the current search result, then returns the base
         * class's answer.
         */
        @Override public boolean onPoiClick(int i) {
            PoiResult result = getPoiResult();
            PoiInfo info = result.getAllPoi().get(i);
            L.e(info.name + "," + info.address);
            return super.onPoiClick(i);
        }
    }

    /**
     * Assigned in onCreate before any event handler can call it, so the button handlers can use it
     * without a null check.
     */
    LocationPersenter locationPersenter;

}
