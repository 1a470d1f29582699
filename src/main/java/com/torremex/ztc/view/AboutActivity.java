/*
 * Shows the company promotion screen with a title and places a phone call when the dial image is
 * tapped.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torremex.ztc.R;
import com.torremex.ztc.view.base.BackBase;

public class AboutActivity extends BackBase {
	private ImageView btn_dial;
	private TextView titles;
	@Override
	protected void initViews() {
		setContentView(R.layout.layout_about);
		super.initViews();
		titles = (TextView) findViewById(R.id.titlefh_text);
		titles.setText("     企业推广");
		btn_dial = (ImageView) findViewById(R.id.btn_dial_out_tel);
	}
	
	@Override
    protected void initViewsLsnr() {
        super.initViewsLsnr();
        btn_dial.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				dialOut();
			}
        });
        
    }
	protected void dialOut() {
		// ACTION_CALL starts the call straight away instead of opening the dialer with the number
		// filled in.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:000-00000000-0000"));
		startActivity(intent);
	}
}
