/*
 * Shows the registration-complete layout with a back button that closes the screen using the
 * slide-left-out animation.
 */
package com.fentetia.dyshop.store.module.center.user.register;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;

public class RegisterSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		initEvent();
	}

	private void initEvent() {
		findViewById(R.id.btn_back).setOnClickListener(v -> {
			finish();
			slideLeftOut();
		});
	}

	@Override
	public void loginRefresh() {

	}



}
