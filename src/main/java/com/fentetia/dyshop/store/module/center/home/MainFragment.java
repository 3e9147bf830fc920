/*
 * Shows the shop's home screen: the shop name, the storefront photo and six entries that each open
 * another screen with a slide-in animation. Tapping the photo or its replace button opens a bottom
 * sheet offering album or camera. Either source is sent on to CropImageActivity, and the cropped
 * result is uploaded through MainPresenter. The presenter reports back through the
 * MainPresenterCallBack methods, which drive the loading dialog, toasts and the photo reload.
 * Shop-info events from EventBus refresh the name label between onCreate and onDestroy.
 */
package com.fentetia.dyshop.store.module.center.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseFragment;
import com.fentetia.dyshop.store.data.model.ShopInfo;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.image.ImageHelper;
import com.fentetia.dyshop.store.module.center.dynamic.activity.ShopDynamicActivity;
import com.fentetia.dyshop.store.module.center.home.presenter.MainPresenter;
import com.fentetia.dyshop.store.module.center.home.presenter.inf.MainPresenterCallBack;
import com.fentetia.dyshop.store.module.center.order.activity.OrderManagerActivity;
import com.fentetia.dyshop.store.module.center.qrcode.activity.QrcODEActivity;
import com.fentetia.dyshop.store.module.center.setting.SettingsActivity;
import com.fentetia.dyshop.store.module.center.statistics.DownloadStatisticsActivity;
import com.fentetia.dyshop.store.module.center.wallet.activity.WalletActivity;
import com.fentetia.dyshop.store.utils.FileUtils;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.PictureUtils;
import com.fentetia.dyshop.store.utils.SPUtils;
import com.fentetia.dyshop.store.utils.StringUtil;
import com.fentetia.dyshop.store.widget.CropImageActivity;
import com.fentetia.dyshop.store.widget.MyDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment implements View.OnClickListener, MainPresenterCallBack {
    private final String TAG = "MainFragment";
    private View contentView;//视图对象布局
    /**
     * Bottom sheet built anew by each select() call; its button listeners dismiss it.
     */
    private MyDialog mBottomSheetDialog;
    private View mAvatarView;
    /**
     * The three request codes are distinct so onActivityResult can tell album, camera and crop
     * results apart.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从相册选择的图片
    // 照相机拍照得到的图片
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int CAMERA_CROP_DATA = 3022;//裁剪完成
    private String mFileName;
    /**
     * Directory resolved on each camera launch; left as before when no download directory is
     * found.
     */
    private File PHOTO_DIR;
    /**
     * Target file handed to the camera app; kept across recreation through onSaveInstanceState and
     * onCreate.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private TextView tvmainsetting;
    private TextView tvmainqrcode;
    private TextView tvmainmoney;
    private TextView tvmaindown;
    private TextView tvmaindynamic;
    private TextView tvmainordermanager;
    private Button btnReplcePicture;//替换门面图片
    private ImageView ivShopPhoto;//门面图片
    /**
     * Path returned by the crop screen, passed to the presenter for upload.
     */
    private String imagePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_main, container, false);
        initView();
        initEvent();
        isCreate = true;
        // The presenter is created on every view creation and must exist before onActivityResult
        // reaches the crop case.
        presenter=new MainPresenter(mActivity,MainFragment.this);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target file, so the CAMERA_WITH_DATA branch can still read its path
        // if the fragment was recreated while the camera app was in front.
        if (savedInstanceState != null) mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        // Registration here is paired with unregister in onDestroy, so events keep arriving while
        // the view is torn down and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(ShopInfo shopInfo) {
        // The posted object is not read; the name is taken again from AppManager, and any failure
        // in that getter chain, such as missing shop info, is printed and leaves the label
        // unchanged.
        try {
            tvShopName.setText(AppManager.getShopInfo().getMsg().getShopname());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a photo taken before recreation can still be found afterwards.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        tvmainsetting.setOnClickListener(this);
        tvmainqrcode.setOnClickListener(this);
        tvmainmoney.setOnClickListener(this);
        tvmaindown.setOnClickListener(this);
        tvmaindynamic.setOnClickListener(this);
        tvmainordermanager.setOnClickListener(this);
        btnReplcePicture.setOnClickListener(this);
        ivShopPhoto.setOnClickListener(this);
    }

    private TextView tvShopName;

    /**
     * Binds views, then fills in name and photo from AppManager; everything after the first
     * failing getter in the try block is skipped.
     */
    private void initView() {
        tvmainsetting = (TextView) contentView.findViewById(R.id.tv_main_setting);
        tvmainqrcode = (TextView) contentView.findViewById(R.id.tv_main_qr_code);
        tvmainmoney = (TextView) contentView.findViewById(R.id.tv_main_money);
        tvmaindown = (TextView) contentView.findViewById(R.id.tv_main_down);
        tvmaindynamic = (TextView) contentView.findViewById(R.id.tv_main_dynamic);
        tvmainordermanager = (TextView) contentView.findViewById(R.id.tv_main_order_manager);
        btnReplcePicture = (Button) contentView.findViewById(R.id.btn_replce_picture);
        ivShopPhoto = (ImageView) contentView.findViewById(R.id.iv_shop_photo);
        tvShopName = (TextView) contentView.findViewById(R.id.tv_shop_name);
        try {
            tvShopName.setText(AppManager.getShopInfo().getMsg().getShopname());
            //显示图片
            if (!"".equals(AppManager.getShopInfo().getMsg().getPicture())) {
                // The current time is added as a query string, so every build gives a new URL and
                // a cache keyed on the URL cannot return an older copy.
                String mShopImageUrl = "http://api.storefront.example//Image/shoppic/" + AppManager.getShopInfo().getMsg().getPicture() + "?" + System.currentTimeMillis();
                //保存到缓存中
                SPUtils.put(mActivity, "shop_img_url", mShopImageUrl);
                uploadShopPhotoSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Both the photo and its replace button open the same source picker; every other entry
        // starts its screen and then runs the slide animation.
        switch (v.getId()) {
            case R.id.btn_replce_picture:
            case R.id.iv_shop_photo:
                select();
                break;
            case R.id.tv_main_order_manager:
                startActivity(new Intent(mActivity, OrderManagerActivity.class));
                slideRightIn();
                break;
            case R.id.tv_main_dynamic:
                startActivity(new Intent(mActivity, ShopDynamicActivity.class));
                slideRightIn();
                break;
            case R.id.tv_main_down:
                startActivity(new Intent(mActivity, DownloadStatisticsActivity.class));
                slideRightIn();
                break;
            case R.id.tv_main_money:
                startActivity(new Intent(mActivity, WalletActivity.class));
                slideRightIn();
                break;
            case R.id.tv_main_qr_code:
                startActivity(new Intent(mActivity, QrcODEActivity.class));
                slideRightIn();
                break;
            case R.id.tv_main_setting:
                startActivity(new Intent(mActivity, SettingsActivity.class));
                slideRightIn();
                break;
        }
    }

    /**
     * Inflates the chooser layout, shows it in the dialog, and only then looks up the buttons
     * inside the inflated view.
     */
    private void select() {
        mBottomSheetDialog = new MyDialog(mActivity);
        mBottomSheetDialog.outDuration(100);
        mAvatarView = LayoutInflater.from(mActivity).inflate(
                R.layout.layout_upload_shop_img, null);
        mBottomSheetDialog.contentView(mAvatarView)
                .show();

        Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);
        albumButton.setOnClickListener(v -> {
            Intent intent = null;
            try {
                // Asks any gallery app for an image; the result returns as PHOTO_PICKED_WITH_DATA.
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            } catch (ActivityNotFoundException e) {
                showToast(mActivity.getString(R.string.not_found_picture));
            }
            // Dismissed whether or not a gallery app was found.
            mBottomSheetDialog.dismiss();
        });
        // Camera path checks storage first, then launches the capture.
        camButton.setOnClickListener(v -> {
            doPickPhotoAction();
            mBottomSheetDialog.dismiss();
        });
        cancelButton.setOnClickListener(v -> { mBottomSheetDialog.dismiss();});
    }

    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        // Gives up with a toast when no image directory is available, before any file or intent is
        // made.
        String photo_dir = FileUtils.getImageDownloadDir(mActivity);
        if (StringUtil.isEmpty(photo_dir)) {
            showToast(mActivity.getString(R.string.card_no_exit));
            return;
        } else {
            PHOTO_DIR = new File(photo_dir);
        }
        try {
            // Names the file after the current millisecond, so a value of 12345 gives 12345.png
            // and each capture gets its own file.
            mFileName = System.currentTimeMillis() + ".png";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE, null);
            // The camera writes the full image to this file, and the result intent is not read for
            // the image.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCurrentPhotoFile));
            // Any exception while building or starting the intent shows the camera-not-found
            // toast.
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            showToast(mActivity.getString(R.string.not_found_camera));
        }

    }

    private void doPickPhotoAction() {
        // Only a mounted external storage state goes on to the capture; any other state shows the
        // same no-card toast as a missing directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            showToast(mActivity.getString(R.string.card_no_exit));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Cancelled or failed results fall through with no action.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:
                    Uri uri = mIntent.getData();
                    // Turns the content URI into a file path, since the crop screen takes a path
                    // in its PATH extra.
                    String currentFilePath = PictureUtils.getPicturePath(uri,
                            mActivity);
                    L.e("选中的照片的路径是：" + currentFilePath);
                    // An empty path stops the flow with a toast instead of opening the crop
                    // screen.
                    if (!StringUtil.isEmpty(currentFilePath)) {
                        Intent intent = new Intent(mActivity,
                                CropImageActivity.class);
                        intent.putExtra("PATH", currentFilePath);
                        startActivityForResult(intent, CAMERA_CROP_DATA);
                    } else {
                        showToast(mActivity.getString(R.string.not_found_the_file));
                    }
                    break;
                case CAMERA_WITH_DATA:
                    // Uses the file chosen in doTakePhoto, or the one restored in onCreate.
                    String mCurrentFilePath = mCurrentPhotoFile.getPath();
                    Intent intent1 = new Intent(mActivity,
                            CropImageActivity.class);
                    intent1.putExtra("PATH", mCurrentFilePath);
                    startActivityForResult(intent1, CAMERA_CROP_DATA);
                    break;
                case CAMERA_CROP_DATA:
                    // The crop screen returns its output path under the same PATH key used to send
                    // the input.
                    imagePath = mIntent.getStringExtra("PATH");
                    //显示加载框并上传图片
                    dialogHelper.initLodingDialog("正在上传图片...", false);
                    presenter.uploadShopPhoto(imagePath);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, mIntent);
        }
    }

    @Override
    public void loginRefresh() {}
    /**
     * Loads whatever URL is stored under shop_img_url, or an empty string if none was saved, into
     * the photo view.
     */
    @Override
    public void uploadShopPhotoSuccess() {
        String ShopImageUrl = (String) SPUtils.get(mActivity, "shop_img_url", "");
        ImageHelper.loadShopImageFromGlide(mActivity, ShopImageUrl, ivShopPhoto);
    }
    @Override
    public void lodingMessage(String msg) {
        // Assumes the loading dialog already exists, as set up in the crop branch of
        // onActivityResult.
        dialogHelper.lodingDialog.setContentText(msg);
    }
    @Override
    public void loginOut() {handlerLoginOut();}
    /**
     * Shows the presenter's failure text in a warning dialog titled "提示".
     */
    @Override
    public void fial(String fialMsg) {dialogHelper.showWarningDialog("提示", fialMsg);}
    /**
     * Ends a successful upload: closes the loading dialog, then toasts the presenter's message.
     */
    @Override
    public void complete(String completeMsg) {
        dialogHelper.dissMissDialog();
        showToast(completeMsg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Assigned in onCreateView; drives the upload and reports back through this fragment's
     * callback methods.
     */
    MainPresenter presenter;
}
