/*
 * Shows one onboarding picture page whose image resource and last-page flag come from the fragment
 * arguments. onCreateView inflates the layout, binds the views and reads both arguments before it
 * runs initView, which needs the views and both values. Only the last page reveals the button.
 * Tapping it stores Constant.IS_GUIDE as true through SPUtils, opens SplashActivity and finishes
 * the host activity.
 */
package com.fentetia.dyshop.store.module.guide.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.SplashActivity;
import com.fentetia.dyshop.store.base.BaseFragment;
import com.fentetia.dyshop.store.global.app.Constant;
import com.fentetia.dyshop.store.utils.SPUtils;

/**
 * The lint check is silenced for the constructor that takes arguments. It keeps them in the
 * fragment's arguments, which onCreateView reads, so a page the system recreates with the
 * no-argument constructor shows the same picture.
 */
@SuppressLint("ValidFragment")
public class GuideFragment extends BaseFragment {


    @Bind(R.id.btn_let_go)
    Button btnLetGo;
    @Bind(R.id.iv_guide)
    ImageView ivGuide;
    // 是否是最后一页
    private boolean isLast = false;
    // 图片ID
    private int imageId;

    public GuideFragment() {
    }

    public GuideFragment(int imageId, boolean isLast) {
        Bundle arguments = new Bundle();
        arguments.putInt("imageId", imageId);
        arguments.putBoolean("isLast", isLast);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ButterKnife.bind(this, view);
        // If a key is absent from the arguments, Bundle returns its default: 0 for the image and
        // false for the flag.
        imageId = getArguments().getInt("imageId");
        isLast = getArguments().getBoolean("isLast");
        initView();
        return view;
    }

    private void initView() {
        ivGuide.setImageResource(imageId);
        // The button's starting visibility comes from the layout; this branch can only make it
        // visible and never hides it.
        if (isLast) {
            btnLetGo.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Glide's in-memory cache is cleared each time a page's view is destroyed, before unbind
        // releases the view fields.
        Glide.get(mActivity).clearMemory();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_let_go)
    public void onClick() {
        // The flag is stored before the splash screen starts. Finishing the host activity
        // afterwards means Back does not return to the guide.
        SPUtils.put(getActivity(), Constant.IS_GUIDE, true);
        startActivity(new Intent(getActivity(), SplashActivity.class));
        slideRightIn();
        Glide.get(getActivity()).clearMemory();
        getActivity().finish();
    }

    @Override
    public void loginRefresh() {

    }

}
