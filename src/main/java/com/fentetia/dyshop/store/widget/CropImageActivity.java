package com.fentetia.dyshop.store.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.widget.ImageView;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.utils.FileUtils;
import com.fentetia.dyshop.store.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述 图片裁剪
 * <p>
 * Opened with the picture's file path under "PATH". Shows the centred square of the picture
 * (upright by its EXIF orientation, at most MAX_SIZE px a side). 确定 writes it as a JPEG into the
 * image directory and returns RESULT_OK with the new file's path under "PATH"; 取消 or back returns
 * RESULT_CANCELED.
 */
public class CropImageActivity extends BaseActivity {

    /**
     * 传入与传出图片路径的键
     */
    private static final String PATH = "PATH";
    /**
     * 裁剪后图片的最大边长（像素）
     */
    private static final int MAX_SIZE = 480;

    private ImageView ivCrop;
    /**
     * 裁剪好的图片
     */
    private Bitmap mCropBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ivCrop = (ImageView) findViewById(R.id.iv_crop);

        String path = getIntent().getStringExtra(PATH);
        mCropBitmap = cropImage(path);
        if (mCropBitmap == null) {
            showToast("图片加载失败");
            close(RESULT_CANCELED, null);
            return;
        }
        ivCrop.setImageBitmap(mCropBitmap);

        findViewById(R.id.btn_crop_cancel).setOnClickListener(v -> close(RESULT_CANCELED, null));
        findViewById(R.id.btn_crop_ok).setOnClickListener(v -> {
            String cropPath = saveImage(mCropBitmap);
            if (cropPath == null) {
                showToast("图片保存失败");
                return;
            }
            Intent data = new Intent();
            data.putExtra(PATH, cropPath);
            close(RESULT_OK, data);
        });
    }

    /**
     * 读取图片，转正，取中间的正方形并缩放到不超过 MAX_SIZE
     *
     * @param path 图片路径
     * @return 裁剪后的图片，读取失败时为 null
     */
    private Bitmap cropImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Halve while the short side stays at least MAX_SIZE, so the square still fills it.
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (shortSide / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }

        int side = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - side) / 2;
        int y = (source.getHeight() - side) / 2;
        Matrix matrix = new Matrix();
        if (side > MAX_SIZE) {
            float scale = (float) MAX_SIZE / side;
            matrix.postScale(scale, scale);
        }
        int degree = readDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        Bitmap crop = Bitmap.createBitmap(source, x, y, side, side, matrix, true);
        if (crop != source) {
            source.recycle();
        }
        return crop;
    }

    /**
     * 读取照片的旋转角度（相机拍的照片可能带有方向信息）
     *
     * @param path 图片路径
     * @return 0、90、180 或 270
     */
    private int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 把裁剪好的图片保存为 JPEG
     *
     * @param bitmap
     * @return 新文件的路径，失败时为 null
     */
    private String saveImage(Bitmap bitmap) {
        String dir = FileUtils.getImageDownloadDir(mActivity);
        // Without external storage the picture goes to the app's own cache.
        File folder = StringUtil.isEmpty(dir) ? getCacheDir() : new File(dir);
        folder.mkdirs();
        File file = new File(folder, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return file.getPath();
        } catch (IOException ex) {
            e(CropImageActivity.class, "保存裁剪图片失败：" + ex.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 返回结果并关闭页面
     *
     * @param resultCode
     * @param data
     */
    private void close(int resultCode, Intent data) {
        setResult(resultCode, data);
        mApplication.removeOnStartActivity(mActivity);
        finish();
        slideLeftOut();
    }

    /**
     * This screen sends no request, so a return from the login screen leaves it unchanged.
     */
    @Override
    public void loginRefresh() {
    }
}
