/*
 * Base activity that looks up the titlefh_img button and makes tapping it finish the activity, on
 * top of whatever BaseActivity's own setup does.
 */
package com.torremex.ztc.view.base;

import android.view.View;
import android.widget.Button;

import com.torremex.ztc.R;
import com.torremex.ztc.view.BaseActivity;

/**
 * 带返回键的View组件
 * 
 */
public class BackBase extends BaseActivity {
	private Button titlefh_img;

	@Override
	protected void initViews() {
		super.initViews();
		// Must run before initViewsLsnr, which sets a listener on this button.
		titlefh_img =(Button)findViewById(R.id.titlefh_img);
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		titlefh_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
		});
	}
}
