/*
 * Hosts the photo library tab as a stack of screens. setFirstTabActivity opens PhotoLibActivity as
 * the first screen, and dispatchKeyEvent catches BACK so that pushed screens are popped within the
 * tab.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.view.KeyEvent;

import com.torremex.ztc.R;
import com.torremex.ztc.customview.BaseSpecStackActivity;

/**
 * The photo library tab: a stack of screens whose first one is PhotoLibActivity, started with this
 * activity's own extras (is_show_title, is_show_new_photo_lib, company_id).
 */
public class PhotoLibTabGroupActivity extends BaseSpecStackActivity {

	@Override
	protected void setFirstTabActivity() {
		Intent intent = new Intent(this, PhotoLibActivity.class);
		// Copies all of this activity's extras onto the first screen's intent.
		intent.putExtras(getIntent());
		startGroupActivity(PhotoLibActivity.class.getName(), intent, R.anim.push_right_in,
				R.anim.push_left_out);
	}

	/**
	 * BACK over a pushed screen pops it here, before the embedded screen can take the key and
	 * finish the whole tab.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN && getStack().size() > 1) {
			back();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
