/*
 * Manages the store's image notices as a three-column grid that can be refreshed, added to and
 * pruned. ShopDynamicPresenter does the network work and reports back through the callback methods
 * here, which replace or edit dynamicInfos and redraw the adapter. Adding an image runs a chain of
 * activity results: an album pick or camera capture, then CropImageActivity, then an upload whose
 * success starts a fresh refresh. The remove menu item toggles the static isDelete flag, which
 * back press and onStop reset. Tapping a tile's delete icon asks the presenter to delete it and
 * keeps its position for deleteSuccess.
 */
package com.fentetia.dyshop.store.module.center.dynamic.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.data.dto.DynamicInfoDto;
import com.fentetia.dyshop.store.module.center.dynamic.adapter.ShopDynamicAdapter;
import com.fentetia.dyshop.store.module.center.dynamic.presenter.ShopDynamicPresenter;
import com.fentetia.dyshop.store.module.center.dynamic.presenter.inf.ShopDynamicPresenterCallBack;
import com.fentetia.dyshop.store.utils.FileUtils;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.PictureUtils;
import com.fentetia.dyshop.store.utils.SnackbarUtils;
import com.fentetia.dyshop.store.utils.StringUtil;
import com.fentetia.dyshop.store.utils.T;
import com.fentetia.dyshop.store.widget.CropImageActivity;
import com.fentetia.dyshop.store.widget.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopDynamicActivity extends BaseActivity implements ShopDynamicPresenterCallBack<DynamicInfoDto.DynamicInfo> {
    /**
     * Each request code is distinct so onActivityResult can route the result: 3021 is the album
     * pick, 3022 the crop and 3023 the camera.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_CROP_DATA = 3022;
    private static final int CAMERA_WITH_DATA = 3023;
    private String TAG = ShopDynamicActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private ImageView ivNoData;
    private SwipeRefreshLayout refreshLayout;
    private ShopDynamicPresenter presenter;
    /**
     * Because this flag is static, it is shared across instances and outlives this activity. The
     * remove menu item toggles it, and back press and onStop reset it to false.
     */
    public static Boolean isDelete = false;
    /**
     * 动态集合
     */
    private List<DynamicInfoDto.DynamicInfo> dynamicInfos;
    private ShopDynamicAdapter mAdapter;
    /**
     * Position recorded when a delete starts. deleteSuccess removes that index, so only one
     * pending delete is tracked at a time.
     */
    private int deletePositon;
    private File PHOTO_DIR;
    /**
     * Target file for the camera's full-size output. It is saved in onSaveInstanceState so
     * CAMERA_WITH_DATA can still find it after the activity is recreated.
     */
    private File mCurrentPhotoFile;
    private String mFileName;
    /**
     * 底部对话框
     */
    private MyDialog mBottomSheetDialog;
    /**
     * Dialog View
     */
    private View mAvatarView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_dynamic);
        // Restores the camera target file when the activity is recreated while the camera app is
        // in front.
        if (savedInstanceState != null) mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        initView();
        initAdapter();
        presenter = new ShopDynamicPresenter(this, mActivity);
        // The spinner turns on 300 ms later while the refresh starts at once. complete and
        // loginRefresh turn it off after the same delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }, 300);
        // initAdapter has already run, so the callbacks find a non-null mAdapter and list.
        presenter.refresh();
        initEvent();
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_remove:
                        // Flipping the flag alone changes nothing on screen; notifyDataSetChanged
                        // rebinds every tile after the flip.
                        isDelete = !isDelete;
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.action_add:
                        select();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While in delete mode, back leaves delete mode instead of closing the screen.
        if (isDelete) {
            isDelete = false;
            mAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 选择图片dialog
     */
    private void select() {
        // Each call builds a new dialog and view, and mBottomSheetDialog points at the latest one
        // so the button handlers can dismiss it.
        mBottomSheetDialog = new MyDialog(mActivity);
        mBottomSheetDialog.outDuration(100);
        mAvatarView = LayoutInflater.from(mActivity).inflate(R.layout.choose_avatar, null);
        mBottomSheetDialog.contentView(mAvatarView)
                .show();
        Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button textButton = (Button) mAvatarView.findViewById(R.id.choose_text);
        Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);

        albumButton.setOnClickListener(new View.OnClickListener() {// 相册

            @Override
            public void onClick(View v) {
                // Opens ACTION_PICK on the external image store. If no app handles it, a toast is
                // shown; the sheet is dismissed either way.
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                } catch (ActivityNotFoundException e) {
                    T.showToast(mActivity, "没有找到照片");
                }
                mBottomSheetDialog.dismiss();
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {// 文字
            @Override
            public void onClick(View v) {
                // The text option only shows a snackbar and leaves the sheet open.
                SnackbarUtils.Snackbar(v, "敬请期待！");
            }
        });

        camButton.setOnClickListener(new View.OnClickListener() {// 相机相片

            @Override
            public void onClick(View v) {
                doPickPhotoAction();
                mBottomSheetDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {// 取消

            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

    }

    /**
     * 从摄像头拍照得到图片
     */
    protected void doTakePhoto() {
        // An empty directory path means there is no usable storage, so nothing is launched.
        String photo_dir = FileUtils.getImageDownloadDir(this);
        if (StringUtil.isEmpty(photo_dir)) {
            T.showToast(this, "存储卡不存在");
            return;
        } else {
            PHOTO_DIR = new File(photo_dir);
        }

        try {
            // The file name is the current millisecond count plus ".png", so each capture gets a
            // new file.
            mFileName = System.currentTimeMillis() + ".png";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            // 直接提供文件名，得到完整图片而不是缩略图
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT makes the camera write the full image to mCurrentPhotoFile instead of
            // returning a thumbnail, which is why CAMERA_WITH_DATA reads the path from the field
            // rather than from the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            // Any exception from building or launching the capture is reported as a missing camera
            // app.
            T.showToast(this, "未找到系统相机程序");
        }
    }

    private void doPickPhotoAction() {
        // The camera path is taken only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            T.showToast(this, "没有可用的存储卡");
        }
    }

    private void initAdapter() {
        // Three columns that scroll vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Creates the list only on the first call; on later calls it reuses whatever list the
        // field holds.
        if (dynamicInfos == null) dynamicInfos = new ArrayList<>();
        // The adapter is given the current list object, so replacing dynamicInfos later requires
        // calling this method again.
        mAdapter = new ShopDynamicAdapter(mActivity, dynamicInfos);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setmOnItemClickListener(new ShopDynamicAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClickListener(View view, int positon) {
                int id = view.getId();
                // The id of the clicked view decides the action: the delete icon starts a server
                // delete, and any other view opens the picture pager at that position.
                if (id == R.id.iv_dy_delete) {
                    dialogHelper.initLodingDialog("正在删除图片", false);
                    // complete and fial both dismiss this loading dialog.
                    presenter.deleteFile(dynamicInfos.get(positon).getSnid());
                    deletePositon = positon;
                } else {
                    DynamicInfoDto dy = new DynamicInfoDto();
                    dy.setMsg(dynamicInfos);
                    Intent intent = new Intent(mActivity, PictureDeialActivity.class);
                    // Only the position is passed. PictureDeialActivity fetches the notice list
                    // itself and opens at this index.
                    intent.putExtra("positon", positon);
                    startActivity(intent);
                    slideRightIn();
                }
            }
        });
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_dynamic_list);
        recyclerView = (RecyclerView) findViewById(R.id.rv_dynamic_list);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen clears delete mode, so the screen comes back in normal mode.
        isDelete = false;
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        L.e(TAG, "回调父类 onActivityResult " + requestCode);
        // Results that are not RESULT_OK are ignored, so a cancelled pick, capture or crop uploads
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:// 从相册返回

                    // 从相册返回的数据
                    Uri uri = mIntent.getData();
                    // The picked content URI is turned into a file path because CropImageActivity
                    // takes a PATH extra.
                    String currentFilePath = PictureUtils.getPicturePath(uri, mActivity);
                    if (!StringUtil.isEmpty(currentFilePath)) {
                        // 跳转到图片裁剪页面
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("PATH", currentFilePath);

                        startActivityForResult(intent, CAMERA_CROP_DATA);
                    } else {
                        T.showToast(this, "未在存储卡中找到这个文件");
                    }
                    break;

                case CAMERA_WITH_DATA:// 照相机程序返回的,再次调用图片剪辑程序去修剪图片

                    // The path comes from the saved field, since the camera was told where to
                    // write.
                    currentFilePath = this.mCurrentPhotoFile.getPath();
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("PATH", currentFilePath);
                    startActivityForResult(intent, CAMERA_CROP_DATA);
                    break;

                case CAMERA_CROP_DATA:// 取得裁剪后的图片
                    // CropImageActivity returns the cropped file's path under the same PATH key.
                    // The upload starts only if that file exists.
                    String path = mIntent.getStringExtra("PATH");
                    File file = new File(path);
                    if (file.exists()) {
                        dialogHelper.initLodingDialog("正在上传图片", false);
                        presenter.uploadFile(path);
                        L.e("上传动态", "图片路径:" + path);
                    } else {
                        T.showToast(mActivity, "出现错误,上传失败");
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void refreshSuccess(List<DynamicInfoDto.DynamicInfo> data) {
        L.e("refreshSuccess:" + (data == null ? 0 : data.size()));
        // A non-empty result replaces the list. The field now points at data, and initAdapter
        // builds a new adapter around it because the old adapter was built with the previous list.
        if (data != null && data.size() > 0) {
            dynamicInfos = data;
            mAdapter.notifyDataSetChanged();
            initAdapter();
            ivNoData.setVisibility(View.GONE);
        } else {
            // A null or empty result clears the current list in place, which is the list the
            // current adapter holds, and shows the no-data image.
            dynamicInfos.clear();
            mAdapter.notifyDataSetChanged();
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMoreSuccess(List<DynamicInfoDto.DynamicInfo> data) {
        // Appends in place, so the existing adapter sees the new items without being rebuilt.
        dynamicInfos.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void isLoadMore(boolean isLoadMore) {
    }

    @Override
    public void deleteSuccess() {
        // Removes the index saved when the delete started. For example, deleting position 4 of
        // positions 0 to 5 leaves 0 to 4, with the former position 5 now at 4.
        dynamicInfos.remove(deletePositon);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void uploadSuccess() {
        // A successful upload reloads the whole list with the spinner on.
        refreshLayout.setRefreshing(true);
        presenter.refresh();
    }

    @Override
    public void loginOut() {
        handlerLoginOut();
    }

    @Override
    public void fial(String fialMsg) {
        dialogHelper.dissMissDialog();
        dialogHelper.showWarningDialog("提示", fialMsg);
    }

    @Override
    public void complete(String completeMsg) {
        // The spinner turns off after 300 ms, matching the delay used to turn it on. The loading
        // dialog closes at once, and a non-null message is shown as a toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 300);
        dialogHelper.dissMissDialog();
        if (completeMsg != null) {
            T.showToast(mActivity, completeMsg);
        }
    }

    @Override
    public void loginRefresh() {
        // After the login is renewed, the spinner is scheduled off and the list is reloaded from
        // the start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 300);
        presenter.refresh();
    }

}
