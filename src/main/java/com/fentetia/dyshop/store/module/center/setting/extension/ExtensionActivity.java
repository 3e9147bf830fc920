/*
 * Shows one extension entry passed in the launching Intent. onCreate looks up the views, sets up
 * the toolbar, then fills the views from the parcelable extra. The order matters: setData writes
 * into the views that initView finds, so initView must run first.
 */
package com.fentetia.dyshop.store.module.center.setting.extension;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.data.dto.ExtensionResponseDto;
import com.fentetia.dyshop.store.global.image.ImageHelper;

/**
 * 推广详情：显示 ExtensionListActivity 传来的一条推广（extra "com.fentetia.dyshop.store.key"）。
 */
public class ExtensionActivity extends BaseActivity {
    private ImageView ivExtensionImage;
    private TextView tvExtensionTitle;
    private TextView tvExtensionMark;
    private TextView tvExtensionContent;
    private TextView tvExtensionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension);
        initView();
        initToolbar();
        // setData reads this object without a null check, so the Intent must carry the extra under
        // this key.
        ExtensionResponseDto.ExtensionInfo extensionInfo =
                getIntent().getParcelableExtra("com.fentetia.dyshop.store.key");
        setData(extensionInfo);
    }

    private void initView() {
        // mToolbar is inherited from BaseActivity. It is assigned here, before onCreate calls
        // initToolbar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ivExtensionImage = (ImageView) findViewById(R.id.iv_extension_image);
        tvExtensionTitle = (TextView) findViewById(R.id.tv_extension_title);
        tvExtensionMark = (TextView) findViewById(R.id.tv_extension_mark);
        tvExtensionContent = (TextView) findViewById(R.id.tv_extension_content);
        tvExtensionUrl = (TextView) findViewById(R.id.tv_extension_url);
    }

    /**
     * Each text view gets one field of the entry.
     */
    private void setData(ExtensionResponseDto.ExtensionInfo extensionInfo) {
        tvExtensionTitle.setText(extensionInfo.getSstitle());
        tvExtensionMark.setText(extensionInfo.getSmark());
        tvExtensionContent.setText(extensionInfo.getSscontent());
        tvExtensionUrl.setText(extensionInfo.getSsurl());
        // mActivity is the activity reference inherited from BaseActivity. Glide loads the content
        // image through ImageHelper into the image view.
        ImageHelper.loadImageFromGlide(mActivity, extensionInfo.getSscontentimage(), ivExtensionImage);
    }

    /**
     * 内容随 Intent 传来，登录返回后没有要重新请求的数据。
     */
    @Override
    public void loginRefresh() {
    }
}
