/*
 * Shows a location guide screen whose two buttons each open LocationActivity and then call
 * slideRightIn. Its only state is the toolbar reference it stores in the inherited mToolbar field.
 */
package com.fentetia.dyshop.store.module.center.user.register.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;

public class GuideLocationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_location);
        // This lookup has to come after setContentView, because the toolbar view only exists once
        // the layout is inflated.
        mToolbar= (Toolbar) findViewById(R.id.toolbar);
        initView();
    }

    @Override
    public void loginRefresh() {

    }
    private void initView() {
        findViewById(R.id.btn_auto_location).setOnClickListener(v -> {
            Intent intent=new Intent(mActivity,LocationActivity.class);
            startActivity(intent);
            slideRightIn();
        });
        // This does the same as the auto button: same target and no extras, so LocationActivity
        // cannot tell which button was pressed.
        findViewById(R.id.btn_manual_location).setOnClickListener(v -> {
            Intent intent=new Intent(mActivity,LocationActivity.class);
            startActivity(intent);
            slideRightIn();
        });
    }
}
