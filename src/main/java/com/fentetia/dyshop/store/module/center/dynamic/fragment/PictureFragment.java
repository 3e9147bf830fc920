/*
 * Shows one shop picture in a zoomable PhotoView. The address is fixed in the constructor by
 * putting the shop image base path in front of the given image name. The image is loaded through
 * ImageHelper when the view is created. The image cache is cleared when the view is destroyed.
 */
package com.fentetia.dyshop.store.module.center.dynamic.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseFragment;
import com.fentetia.dyshop.store.global.image.ImageHelper;

import uk.co.senab.photoview.PhotoView;

/**
 * Lint flags fragments that lack a no-argument constructor, and this one takes only a url
 * argument.
 */
@SuppressLint("ValidFragment")
public class PictureFragment extends BaseFragment {
    private String imgUrl = "";
    private PhotoView photoView;

    /**
     * url is just the image name, for example "a.jpg", which is appended to the fixed base path.
     */
    public PictureFragment(String url) {
        this.imgUrl = "https://api.store.example//Image/shop/" + url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_picture, container, false);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        photoView = (PhotoView) contentView.findViewById(R.id.pv_picture);
        ImageHelper.loadImageFromGlide(mActivity, imgUrl, photoView);
    }

    @Override
    public void loginRefresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImageHelper.clearImageCache(mActivity);
    }
}
