/*
 * Shows the terms layout with its title. The layout is set before super.initViews runs, and the
 * title text is set after both.
 */
package com.torremex.ztc.view;

import android.widget.TextView;

import com.torremex.ztc.R;
import com.torremex.ztc.view.base.BackBase;

/**
 * The registration terms, opened from the registration screen.
 */
public class ProvisionActivity extends BackBase {

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_provision);
		super.initViews();
		((TextView) findViewById(R.id.titlefh_text)).setText(R.string.title_provision);
	}
}
